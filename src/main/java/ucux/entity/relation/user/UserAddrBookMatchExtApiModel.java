/*
 * Carries an address-book match reply: a picture string and a list of Relations entries, each
 * holding an int relation, a description and an int SNO. Both levels implement Serializable.
 */
package ucux.entity.relation.user;

import java.io.Serializable;
import java.util.List;

public class UserAddrBookMatchExtApiModel implements Serializable{
    private static final long serialVersionUID = 1011643324221551988L;

    private String Pic;

    /**
     * The field shares its name with the nested type, and it stays null until setRelations is
     * called.
     */
    private List<Relations> Relations;


    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public List<Relations> getRelations() {
        return Relations;
    }

    public void setRelations(List<Relations> Relations) {
        this.Relations = Relations;
    }
    /**
     * This nested class is Serializable, like the outer class, so a non-empty list of it can be
     * Java-serialized.
     */
    public static class Relations implements Serializable {
        /**
         * Plain ints default to 0 and Desc to null when the object is built without setters.
         */
        private int Relation;
        private String Desc;
        private int SNO;

        public int getRelation() {
            return Relation;
        }

        public void setRelation(int Relation) {
            this.Relation = Relation;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public int getSNO() {
            return SNO;
        }

        public void setSNO(int SNO) {
            this.SNO = SNO;
        }
    }
}
