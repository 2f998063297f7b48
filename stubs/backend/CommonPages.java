/*
 * Part of the backend stand-in: the pages of the start and the shell (cities, adverts, notices,
 * convenience services, hot keywords and search, the version check and its download, the web
 * pages the app opens).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CommonPages {

	static void register(final Backend b) {
		// the city list is sent again only to a client whose copy is older than the server's
		b.route("/city_list.php", r -> {
			JsonObject reply = new JsonObject();
			String serverTime = Backend.str(b.data, "cityUpdateTime");
			String clientTime = r.get("updateTime") == null ? "" : r.get("updateTime");
			reply.addProperty("updateTime", serverTime);
			reply.add("cityList", clientTime.compareTo(serverTime) < 0 ? b.array("cities") : new JsonArray());
			return reply;
		});
		// adverts of a city at one place of the app; the splash (location 0) takes one
		b.route("/adv/home_adv.php", r -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject adv : b.objects("adverts")) {
				if (Backend.str(adv, "cityId").equals(r.get("cityId"))
						&& Backend.str(adv, "location").equals(r.get("location"))
						&& (r.get("classId") == null || Backend.str(adv, "classId").equals(r.get("classId")))) {
					// a link to a page of this server is sent as a whole address
					JsonObject reply = adv.deepCopy();
					if (Backend.str(adv, "url").startsWith("/")) {
						reply.addProperty("url", b.url() + Backend.str(adv, "url"));
					}
					found.add(reply);
				}
			}
			if ("0".equals(r.get("location"))) {
				return found.isEmpty() ? null : found.get(0);
			}
			return found;
		});
		b.route("/notice.php", r -> byCity(b, "notices", r.get("cityId")));
		b.route("/convenience/pro_list.php", r -> b.array("services"));
		// hot keywords: the searches made in the city, most searched first
		b.route("/keyword_list.php", r -> {
			List<JsonObject> keys = new ArrayList<JsonObject>();
			JsonObject counts = b.data.getAsJsonObject("searches").getAsJsonObject(r.get("cityName"));
			if (counts != null) {
				for (Map.Entry<String, JsonElement> e : counts.entrySet()) {
					JsonObject key = new JsonObject();
					key.addProperty("keyWord", e.getKey());
					key.addProperty("searchNum", e.getValue().getAsString());
					keys.add(key);
				}
			}
			Collections.sort(keys, (x, y) -> Backend.num(y, "searchNum") - Backend.num(x, "searchNum"));
			return keys.subList(0, Math.min(10, keys.size()));
		});
		// posts of every module in the city whose title holds the word; the first page counts a search
		b.route("/search_list.php", r -> {
			String word = r.get("keyWord") == null ? "" : r.get("keyWord").trim();
			int page = r.getInt("page", 1);
			if (page == 1 && !word.isEmpty()) {
				countSearch(b, r.get("cityId"), word);
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject post : Posts.listed(b, r.get("cityId"))) {
				if (!word.isEmpty() && Posts.titleOf(post).contains(word)) {
					found.add(Posts.summary(post));
				}
			}
			return Backend.page(found, page);
		});
		b.route("/check_apk.php", r -> b.data.get("version"));
		b.route("/download/belviren.apk", r -> new Backend.Raw(200, "application/vnd.android.package-archive",
				apk(b.data.getAsJsonObject("version"))));
		for (final String page : new String[] { "aboutus.html", "useAgreement.html", "explanation.html",
				"power_explanaiton.php" }) {
			b.route("/member_info/" + page, r -> Backend.html(b.data.getAsJsonObject("pages").get(page).getAsString()));
		}
	}

	static List<JsonObject> byCity(Backend b, String list, String cityId) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : b.objects(list)) {
			if (Backend.str(o, "cityId").equals(cityId)) {
				found.add(o);
			}
		}
		return found;
	}

	private static void countSearch(Backend b, String cityId, String word) {
		String cityName = null;
		for (JsonObject city : b.objects("cities")) {
			if (Backend.str(city, "id").equals(cityId)) {
				cityName = Backend.str(city, "cityName");
			}
		}
		if (cityName == null) {
			return;
		}
		JsonObject searches = b.data.getAsJsonObject("searches");
		if (!searches.has(cityName)) {
			searches.add(cityName, new JsonObject());
		}
		JsonObject counts = searches.getAsJsonObject(cityName);
		counts.addProperty(word, counts.has(word) ? counts.get(word).getAsInt() + 1 : 1);
	}

	/** The package of the version the server holds: a zip naming that version. */
	private static byte[] apk(JsonObject version) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(Backend.str(version, "currentVersion").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
