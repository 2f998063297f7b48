/*
 * Part of the backend stand-in: cars under /pro_4/ (module 6 new cars, module 7 used cars). The
 * reference data (brands with their series and models, colours, levels, dealers) comes from the
 * data file; brands are sent in the pinyin order of their names.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CarPages {

	/** Upper bounds (10 thousand yuan) of the used-car price choices 1-5. */
	private static final double[] PRICE_TOP = { 3, 5, 10, 20, Double.MAX_VALUE };
	/** Upper bounds (years) of the used-car age choices 1-4. */
	private static final double[] AGE_TOP = { 1, 3, 5, Double.MAX_VALUE };

	static void register(final Backend b) {
		b.route("/pro_4/car_brand.php", r -> brands(b, false));
		b.route("/pro_4/filter_brand.php", r -> brands(b, true));
		b.route("/pro_4/car_series.php", r -> children(b, "series", "brandId", r.get("brandId")));
		b.route("/pro_4/car_model.php", r -> children(b, "models", "seriesId", r.get("seriesId")));
		b.route("/pro_4/car_color.php", r -> b.array("colors"));
		b.route("/pro_4/car_level.php", r -> b.array("levels"));
		b.route("/pro_4/car_store.php", r -> b.array("dealers"));
		b.route("/pro_4/new_car_list.php", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject car : Posts.listed(b, r.get("cityId"))) {
				if (Backend.num(car, "module") == 6 && same(car, "brandId", r.get("brandId"))
						&& same(car, "carsId", r.get("seriesId")) && same(car, "storeId", r.get("storeId"))
						&& same(car, "ifSpecial", r.get("special")) && same(car, "levelId", r.get("levelId"))) {
					rows.add(details(b, car));
				}
			}
			return Backend.page(rows, r.getInt("page", 1));
		});
		b.route("/pro_4/old_car_list.php", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject car : Posts.listed(b, r.get("cityId"))) {
				if (Backend.num(car, "module") == 7 && same(car, "brandId", r.get("brandId"))
						&& same(car, "carsId", r.get("seriesId"))
						&& inRange(Double.parseDouble(Backend.str(car, "price")), PRICE_TOP, r.getInt("priceId", 0))
						&& inRange(years(Backend.str(car, "age")), AGE_TOP, r.getInt("ageId", 0))) {
					rows.add(details(b, car));
				}
			}
			return Backend.page(rows, r.getInt("page", 1));
		});
		// a car's page counts a visit; the owner's edit form (isModify 1) does not
		b.route("/pro_4/car_details.php", r -> {
			JsonObject car = Posts.byId(b, r.getInt("id", 0));
			if (car == null || Backend.num(car, "module") < 6 || Backend.num(car, "module") > 7) {
				return null;
			}
			if (!"1".equals(r.get("isModify"))) {
				car.addProperty("browse", Backend.num(car, "browse") + 1);
			}
			JsonObject details = details(b, car);
			details.addProperty("smallPics", StorePages.pictures(car, "smallPics"));
			return details;
		});
		b.route("/pro_4/add_car.php", r -> {
			if (r.missing("name", "brandId", "carsId", "modelId", "price", "colorId", "levelId", "displacement", "place",
					"phone", "link", "describe")) {
				return Backend.status(1, "请填写完整的信息");
			}
			boolean used = "1".equals(r.get("isNew"));
			if (used && (r.get("ageId") == null || r.get("mileage") == null)) {
				return Backend.status(1, "请填写车龄和里程");
			}
			if (PostingPages.paths(r.get("pics")).size() == 0) {
				return Backend.status(1, "至少上传一张图片");
			}
			JsonObject car = PostingPages.editable(b, r);
			if (car == null) {
				return Backend.status(1, "无权修改此信息");
			}
			car.addProperty("module", used ? 7 : 6);
			car.addProperty("isNew", used ? 1 : 0);
			car.addProperty("cityId", r.getInt("cityId", 0));
			for (String field : new String[] { "brandId", "carsId", "modelId", "colorId", "levelId", "transmission" }) {
				car.addProperty(field, r.getInt(field, 0));
			}
			car.addProperty("ifSpecial", r.getInt("special", 1));
			for (String field : new String[] { "name", "price", "displacement", "place", "phone", "link", "describe", "mileage" }) {
				car.addProperty(field, r.get(field) == null ? "" : r.get(field));
			}
			car.addProperty("age", r.get("ageId") == null ? "" : r.get("ageId"));
			car.add("smallPics", PostingPages.paths(r.get("pics")));
			car.add("bigPics", PostingPages.paths(r.get("pics")));
			return Backend.status(0, "发布成功，请等待审核");
		});
	}

	/** No value (or none chosen) matches every car. */
	private static boolean same(JsonObject car, String field, String wanted) {
		return wanted == null || wanted.isEmpty() || "0".equals(wanted) && !field.equals("ifSpecial")
				|| Backend.str(car, field).equals(wanted);
	}

	private static boolean inRange(double value, double[] tops, int choice) {
		if (choice < 1 || choice > tops.length) {
			return true;
		}
		return value >= (choice == 1 ? 0 : tops[choice - 2]) && value < tops[choice - 1];
	}

	/** Years since a first registration given as "yyyy-M". */
	private static double years(String age) {
		try {
			String[] parts = age.split("-");
			Calendar now = Calendar.getInstance();
			return (now.get(Calendar.YEAR) - Integer.parseInt(parts[0])) + (now.get(Calendar.MONTH) + 1 - Integer.parseInt(parts[1])) / 12.0;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Brands by the pinyin of their names; with their series for the list filter. */
	private static JsonArray brands(Backend b, boolean withSeries) {
		List<JsonObject> sorted = b.objects("brands");
		sorted.sort((x, y) -> pinyin(Backend.str(x, "brandName")).compareTo(pinyin(Backend.str(y, "brandName"))));
		JsonArray out = new JsonArray();
		for (JsonObject brand : sorted) {
			JsonObject row = brand.deepCopy();
			if (withSeries) {
				row.add("allseries", Backend.GSON.toJsonTree(children(b, "series", "brandId", Backend.str(brand, "id"))));
			}
			out.add(row);
		}
		return out;
	}

	private static String pinyin(String name) {
		StringBuilder out = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
			out.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c).toLowerCase());
		}
		return out.toString();
	}

	private static List<JsonObject> children(Backend b, String list, String parentField, String parentId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : b.objects(list)) {
			if (Backend.str(o, parentField).equals(parentId)) {
				found.add(o);
			}
		}
		return found;
	}

	/** A car with the names of its brand, series, model, colour, level and city; one picture for lists. */
	private static JsonObject details(Backend b, JsonObject car) {
		JsonObject row = car.deepCopy();
		row.addProperty("brand", b.nameOf("brands", Backend.num(car, "brandId"), "brandName"));
		row.addProperty("cars", b.nameOf("series", Backend.num(car, "carsId"), "series"));
		row.addProperty("model", b.nameOf("models", Backend.num(car, "modelId"), "model"));
		row.addProperty("color", b.nameOf("colors", Backend.num(car, "colorId"), "color"));
		row.addProperty("level", b.nameOf("levels", Backend.num(car, "levelId"), "name"));
		row.addProperty("cityName", b.nameOf("cities", Backend.num(car, "cityId"), "cityName"));
		JsonArray small = car.has("smallPics") ? car.getAsJsonArray("smallPics") : new JsonArray();
		row.addProperty("smallPics", small.size() > 0 ? small.get(0).getAsString() : "");
		row.addProperty("bigPics", StorePages.pictures(car, "bigPics"));
		return row;
	}
}
