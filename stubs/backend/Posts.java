/*
 * Part of the backend stand-in: the posts of every module (stores 1-5, cars 6-7, jobs 8-9,
 * resumes 10 and 14, houses 11-12, activities 13), each with its city, review state and owner.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Posts {

	/** Review states of a post, as the app numbers them. */
	public static final int PASSED = 0;
	public static final int WAITING = 1;
	public static final int REFUSED = 2;

	public static String titleOf(JsonObject post) {
		return post.has("title") ? Backend.str(post, "title") : Backend.str(post, "name");
	}

	/** The passed posts of a city (of every city for null), newest first. */
	public static List<JsonObject> listed(Backend b, String cityId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		List<JsonObject> all = b.objects("posts");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject post = all.get(i);
			if (Backend.num(post, "review") == PASSED && (cityId == null || Backend.str(post, "cityId").equals(cityId))) {
				found.add(post);
			}
		}
		return found;
	}

	public static JsonObject byId(Backend b, int id) {
		for (JsonObject post : b.objects("posts")) {
			if (Backend.num(post, "id") == id) {
				return post;
			}
		}
		return null;
	}

	/** A post as a row of a list of every module: id, title, module, browse count, time. */
	public static JsonObject summary(JsonObject post) {
		JsonObject row = new JsonObject();
		row.addProperty("id", Backend.num(post, "id"));
		row.addProperty("title", titleOf(post));
		row.addProperty("category", Backend.num(post, "module"));
		row.addProperty("browse", Backend.num(post, "browse"));
		row.addProperty("addTheTime", Backend.str(post, "addTheTime"));
		return row;
	}
}
