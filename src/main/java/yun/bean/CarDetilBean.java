/*
 * Holds one car listing as a flat set of fields with direct getters and setters, on top of
 * BaseBean's id, state and info. Several attributes come in pairs of a display string and an int
 * id. There is no logic beyond storage: nothing validates values or derives one field from
 * another.
 */
package yun.bean;

/**
 * 车辆详情（新车与二手车）
 */
public class CarDetilBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Price is kept as text, so callers must parse it before comparing or summing; a value that
	 * does not parse only shows up there.
	 */
	private String price;
	/**
	 * Each of these name fields is paired with an int id below it; setting one never updates the
	 * other, so callers must set both to keep them matching.
	 */
	private String brand;
	private int brandId;
	private String cars;
	private int carsId;
	private String model;
	private int modelId;
	private String color;
	private int colorId;
	private String level;
	private int levelId;
	private String displacement;
	/**
	 * Stored as an int code rather than text, unlike displacement; its values are not defined in
	 * this class.
	 */
	private int transmission;
	/**
	 * Age and mileage are free text like price, not numbers.
	 */
	private String age;
	private String mileage;
	private String link;
	private String phone;
	private String place;
	private String describe;
	/**
	 * Small and big picture references are separate raw strings; no splitting or pairing happens
	 * here.
	 */
	private String smallPics;
	private String bigPics;
	private String cityName;
	private String addTheTime;
	/**
	 * Both flags are ints that read 0 when never set; the class attaches no meaning to any value.
	 */
	private int ifSpecial;
	private int isNew;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getCars() {
		return cars;
	}

	public void setCars(String cars) {
		this.cars = cars;
	}

	public int getCarsId() {
		return carsId;
	}

	public void setCarsId(int carsId) {
		this.carsId = carsId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public int getTransmission() {
		return transmission;
	}

	public void setTransmission(int transmission) {
		this.transmission = transmission;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getSmallPics() {
		return smallPics;
	}

	public void setSmallPics(String smallPics) {
		this.smallPics = smallPics;
	}

	public String getBigPics() {
		return bigPics;
	}

	public void setBigPics(String bigPics) {
		this.bigPics = bigPics;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAddTheTime() {
		return addTheTime;
	}

	public void setAddTheTime(String addTheTime) {
		this.addTheTime = addTheTime;
	}

	public int getIfSpecial() {
		return ifSpecial;
	}

	public void setIfSpecial(int ifSpecial) {
		this.ifSpecial = ifSpecial;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
}
