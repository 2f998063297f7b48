/*
 * Part of the backend stand-in: posting with pictures. Pictures are uploaded one at a time and
 * kept; the reply's info is the path they are served at. Stores and comments are posted with
 * those paths. A new or edited post waits for review.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class PostingPages {

	static void register(final Backend b) {
		Backend.Page upload = r -> {
			if (MemberPages.byId(b, r.get("userId")) == null) {
				return Backend.status(1, "请先登录");
			}
			if (!r.files.containsKey("picFile") || r.files.get("picFile").length == 0) {
				return Backend.status(1, "图片上传失败");
			}
			return Backend.status(0, b.store(r.files.get("picFile"), r.fileNames.get("picFile")));
		};
		b.route("/pro_4/add_carImg.php", upload);
		b.route("/add_commentImg.php", upload);
		b.route("/add_comment.php", r -> {
			if (MemberPages.byId(b, r.get("userId")) == null) {
				return Backend.status(1, "请先登录");
			}
			if (r.get("content") == null || r.get("content").trim().isEmpty()) {
				return Backend.status(1, "评论内容不能为空");
			}
			JsonObject comment = new JsonObject();
			comment.addProperty("id", b.nextId("comments"));
			comment.addProperty("module", r.getInt("module", 0));
			comment.addProperty("businessId", r.getInt("businessId", 0));
			comment.addProperty("userId", r.getInt("userId", 0));
			comment.addProperty("content", r.get("content"));
			comment.add("pics", paths(r.get("picPaths")));
			comment.addProperty("addTheTime", Backend.now());
			b.array("comments").add(comment);
			return Backend.status(0, "评论成功");
		});
		b.route("/add_store.php", r -> {
			if (r.missing("name", "address", "phone", "link", "introduce")) {
				return Backend.status(1, "请填写完整的信息");
			}
			if (paths(r.get("pics")).size() == 0) {
				return Backend.status(1, "至少上传一张图片");
			}
			JsonObject store = editable(b, r);
			if (store == null) {
				return Backend.status(1, "无权修改此信息");
			}
			store.addProperty("module", r.getInt("type", 0));
			store.addProperty("cityId", r.getInt("cityId", 0));
			store.addProperty("classId", r.getInt("classId", 0));
			store.addProperty("className", className(b, store));
			for (String field : new String[] { "name", "address", "phone", "link", "project", "introduce" }) {
				store.addProperty(field, r.get(field) == null ? "" : r.get(field));
			}
			store.addProperty("lat", Double.parseDouble(r.get("lat")));
			store.addProperty("lng", Double.parseDouble(r.get("lng")));
			store.add("smallPics", paths(r.get("pics")));
			store.add("bigPics", paths(r.get("pics")));
			return Backend.status(0, "发布成功，请等待审核");
		});
	}

	/**
	 * The post a checked form writes to: the member's own post named by infoId, or a new one. It
	 * then waits for review again.
	 */
	static JsonObject editable(Backend b, Backend.Request r) {
		if (MemberPages.byId(b, r.get("userId")) == null) {
			return null;
		}
		JsonObject post;
		if (r.get("infoId") != null) {
			post = Posts.byId(b, r.getInt("infoId", 0));
			if (post == null || !Backend.str(post, "userId").equals(r.get("userId"))) {
				return null;
			}
		} else {
			post = new JsonObject();
			post.addProperty("id", b.nextId("posts"));
			post.addProperty("userId", r.getInt("userId", 0));
			post.addProperty("browse", 0);
			post.addProperty("somePraise", 0);
			post.addProperty("addTheTime", Backend.now());
			b.array("posts").add(post);
		}
		post.addProperty("review", Posts.WAITING);
		return post;
	}

	/** Paths sent as "a;b;c". */
	static JsonArray paths(String sent) {
		JsonArray out = new JsonArray();
		if (sent != null) {
			for (String path : sent.split(";")) {
				if (!path.trim().isEmpty()) {
					out.add(path.trim());
				}
			}
		}
		return out;
	}

	private static String className(Backend b, JsonObject store) {
		for (String list : new String[] { "categories", "services" }) {
			for (JsonObject category : b.objects(list)) {
				if (Backend.num(category, "id") == Backend.num(store, "classId")
						&& (list.equals("services") == (Backend.num(store, "module") == 1))) {
					return Backend.str(category, "className");
				}
			}
		}
		return "";
	}
}
