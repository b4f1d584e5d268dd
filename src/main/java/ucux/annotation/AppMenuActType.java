/*
 * Menu-entry action codes held as int constants on a source-only annotation, which leaves no trace
 * in compiled classes.
 */
package ucux.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppMenuActType {
    int NONE = 0;
    int H5 = 1;
    int FAVORITE = 2;
    int ACCOUNTCONFIG = 3;
    int MsgConfig = 4;
    int ClearCache=6;
    int Help=7;
    int CheckUpdate=8;
    int Exit=9;
    int Scan=10;
    int RefreshContact=11;
    int FriendRequest=12;
    int GroupRequest=13;
    int CreateGroup=14;
    int JoinGroup=15;
    int InviteJoinGroup=16;
    int SearchMP=17;
    int FriendMatch=18;
    int PM=19;
    int MP=20;
    int MyFamily=21;
    /**
     * Declared last but fills the gap at 5, so the codes run 0 to 21 with no repeats.
     */
    int Recommend=5;
}
