package ucux.app.entity;

/**
 * 联系人展示的数据范围
 */

public enum ContactSceneDataType {

	All(1), //所有联系人

	AllAndFilter(2), //所有联系人(有分页)

	UserFriend(3),//只列出好友

	NoUserFriend(4),//搜索搭档(未知人)

	UserFriendAndMemeber(32),

	SendInfoInnerOrgan(40), //Forward内圈

	SendInfoInnerOrganSubGroup(401), //Forward内圈(只能选择下一级)

	SendHomeWorkInnerOrganSubGroup(402),//Forward内圈(只能选择下一级)

	SendInfoInnerGroup(41),//Forward内圈 部门

	AddInnerOrgan(42), //RaiseChat 内圈

	AddInnerGroup(43),//RaiseChat 内圈 部门

	AddInnerOrganButGroup(44), //RaiseChat 除内圈外的区域

	AllButGroup(51), //所有未导入的联系人，暂时为除自己外的家长

	OnlyGroup(61), //添加群成员的讨论组（代导入）

	PMGroup(105), //通讯录(标记用户为发起聊天用)

	PM(106), //讨论组
    /**
     * Customer's value 99 has no case of its own and reaches Customer through default.
     */
    Customer(99); //自定义

	private ContactSceneDataType(int val) {
		this.value = val;
	}

	private int value;

	public int getValue() {
		return value;
	}

	/**
	 * Unknown values map to Customer. 32 breaks out to the same Customer result, so
	 * UserFriendAndMemeber is never returned from an int.
	 */
	public static ContactSceneDataType valueOf(int val) {
        switch (val) {
            case 1:
                return All;
            case 2:
                return AllAndFilter;
            case 3:
                return UserFriend;
            case 4:
                return NoUserFriend;
            case 32:
                break;
            case 40:
                return SendInfoInnerOrgan;
            case 401:
                return SendInfoInnerOrganSubGroup;
            case 402:
                return SendHomeWorkInnerOrganSubGroup;
            case 41:
                return SendInfoInnerGroup;
            case 42:
                return AddInnerOrgan;
            case 43:
                return AddInnerGroup;
            case 44:
                return AddInnerOrganButGroup;
            case 51:
                return AllButGroup;
            case 61:
                return OnlyGroup;
            case 105:
                return PMGroup;
            case 106:
                return PM;
            default:
                return Customer;
        }
		return ContactSceneDataType.Customer;
	}
}
