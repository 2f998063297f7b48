/*
 * Holds one member's profile as direct fields, adding userId next to the id inherited from
 * BaseBean, so a record carries two ids that are set independently. Sex, identity, category and
 * storeId are ints reading 0 until set; modules is a single string.
 */
package yun.bean;

/**
 * 会员信息
 */
public class MemberInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int userId;
	private String name;
	private String phone;
	private int sex;
	private String smallPic;
	private int identity;
	/**
	 * Kept as one raw string; nothing here splits it into separate entries.
	 */
	private String modules;
	private int category;
	private int storeId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public int getIdentity() {
		return identity;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public String getModules() {
		return modules;
	}

	public void setModules(String modules) {
		this.modules = modules;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
}
