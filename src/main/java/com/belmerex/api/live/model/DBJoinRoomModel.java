/*
 * Integer state codes for a room-join exchange: request success or failure, and responses that
 * agree, disagree, apply or cancel an application.
 */
package com.belmerex.api.live.model;

public class DBJoinRoomModel {

    public static final class StateCode {
        public static final int REQUEST_SUCCESS = 1;
        public static final int REQUEST_FAILED = 2;
        public static final int RESPONSE_AGREED = 3;
        public static final int RESPONSE_DISAGREED = 4;
        public static final int RESPONSE_APPLY = 5;
        public static final int RESPONSE_CANCEL_APPLY = 6;
    }

}
