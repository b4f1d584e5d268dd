/*
 * Answers the calls a login makes after the token, keyed by substrings of the request path. User
 * info carries the given UID and account, and the tabs call lists two tabs. Paged lists come back
 * empty, the listed calls get an empty object, and anything else gets an empty array. The first
 * matching branch wins.
 */
package ucux.app.v4.activitys.entrance;

import okhttp3.mockwebserver.MockResponse;

import ucux.testsupport.AppServer;

/** Server replies for the steps a login runs after the token (user info, tabs, settings...): a user with nothing else yet. */
final class LoginSteps {

    private LoginSteps() {
    }

    static MockResponse reply(String path, long uid, String account) {
        if (path.contains("/User/GetCurUserInfo")) {
            return AppServer.ok("{\"UID\":" + uid + ",\"Name\":\"me\",\"Code\":\"" + account + "\"}");
        }
        if (path.contains("/Tab/GetUserTabs")) {
            return AppServer.ok("{\"Tabs\":[{\"TabID\":1,\"Name\":\"消息\",\"ActType\":1,\"SNO\":\"1\"},"
                    + "{\"TabID\":7,\"Name\":\"我的\",\"ActType\":7,\"SNO\":\"2\"}]}");
        }
        if (path.contains("/MP/GetMyMPAccounts") || path.contains("/Sns/GetInitGroupSDs")) {
            return AppServer.ok("{\"ViewModelList\":[],\"PageIndex\":1,\"PageSize\":20,\"Pages\":1}");
        }
        if (path.contains("/Ext/GetHomeWebPage") || path.contains("/AppMenu/GetUserAppMenus")
                || path.contains("/SubApp/GetAllSubAppAndExtPlugin")
                || path.contains("/Sns/RelateUserMembers") || path.contains("/GTA/InitZQReadUser")) {
            return AppServer.ok("{}");
        }
        return AppServer.ok("[]");
    }
}
