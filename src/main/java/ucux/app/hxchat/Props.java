/*
 * Holds three boolean flags with getters and setters; the no-argument constructor leaves all three
 * false. Its setters are the only way to change the flags after construction, and nothing here
 * reads or combines them.
 */
package ucux.app.hxchat;

public class Props {

    private boolean PM_ShowMainMenu;
    private boolean PM_CreateGrpPM;
    private boolean PM_ShowVCard;

    public Props() {

    }

    public Props(boolean pM_ShowMainMenu, boolean pM_CreateGrpPM,
                 boolean pM_ShowVCard) {
        super();
        PM_ShowMainMenu = pM_ShowMainMenu;
        PM_CreateGrpPM = pM_CreateGrpPM;
        PM_ShowVCard = pM_ShowVCard;
    }

    public boolean isPM_ShowMainMenu() {
        return PM_ShowMainMenu;
    }

    public void setPM_ShowMainMenu(boolean pM_ShowMainMenu) {
        PM_ShowMainMenu = pM_ShowMainMenu;
    }

    public boolean isPM_CreateGrpPM() {
        return PM_CreateGrpPM;
    }

    public void setPM_CreateGrpPM(boolean pM_CreateGrpPM) {
        PM_CreateGrpPM = pM_CreateGrpPM;
    }

    public boolean isPM_ShowVCard() {
        return PM_ShowVCard;
    }

    public void setPM_ShowVCard(boolean pM_ShowVCard) {
        PM_ShowVCard = pM_ShowVCard;
    }

}
