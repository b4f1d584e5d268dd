/*
 * IDComparator entry exposing head ID, privacy, recommend flag, several texts, a picture with a
 * default, and a sort date.
 */
package ucux.impl;

import java.util.Date;

/**
 *
 * 文件名： ICircleHomeView
 */
public interface ICircleHomeView extends IDComparator {

    int getHeadId();

    int getPrivacy();

    boolean isRecommand();

    String getHeadTitle();

    String getName();

    String getDateString();

    String getDetail();

    String getPic();

    int getDefaultPic();

    Date getSortDate();

}
