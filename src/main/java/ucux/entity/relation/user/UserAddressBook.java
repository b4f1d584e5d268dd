package ucux.entity.relation.user;

/**
 * An entry of the phone's address book as stored locally: a name and a phone number.
 */
public class UserAddressBook {
    private Long id;
    private String name;
    private String tel;

    public UserAddressBook() {
    }

    public UserAddressBook(Long id, String name, String tel) {
        this.id = id;
        this.name = name;
        this.tel = tel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
