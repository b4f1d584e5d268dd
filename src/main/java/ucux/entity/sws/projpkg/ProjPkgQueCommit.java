/*
 * One user's submission entry: member ID, name, picture and QueCommitStatus code.
 */
package ucux.entity.sws.projpkg;

public class ProjPkgQueCommit {
    public long UMID;
    public String Name;
    public String Pic;
    @QueCommitStatus
    public int ST;
}
