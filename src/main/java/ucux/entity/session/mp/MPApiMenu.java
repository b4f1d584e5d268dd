package ucux.entity.session.mp;

/**
 * A menu item of an MP account. type tells what a tap does (open url, inner browser, ask the
 * server for the menu message); PMenuID is the parent menu, level the depth.
 */
public class MPApiMenu {
    private Long menuID;
    private long accountID;
    private String name;
    private int type;
    private String url;
    private String key;
    private String param;
    private int level;
    private long PMenuID;
    private int SNO;

    public MPApiMenu() {
    }

    public MPApiMenu(Long menuID, long accountID, String name, int type, String url, String key, String param, int level, long PMenuID, int SNO) {
        this.menuID = menuID;
        this.accountID = accountID;
        this.name = name;
        this.type = type;
        this.url = url;
        this.key = key;
        this.param = param;
        this.level = level;
        this.PMenuID = PMenuID;
        this.SNO = SNO;
    }

    public Long getMenuID() {
        return menuID;
    }

    public void setMenuID(Long menuID) {
        this.menuID = menuID;
    }

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getPMenuID() {
        return PMenuID;
    }

    public void setPMenuID(long PMenuID) {
        this.PMenuID = PMenuID;
    }

    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }
}
