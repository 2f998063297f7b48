/*
 * Part of the backend stand-in: the member pages under /member_info/ (log in, SMS codes,
 * register, reset the password, member info, name and head picture, my posts, favourites, my
 * prizes), and the replacement's own review page for posts, which the app never calls. SMS codes
 * are "sent" by writing them to the replacement's log; a code is good for CODE_MINUTES, once.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MemberPages {

	static final long CODE_MINUTES = 5;
	private static final Random RANDOM = new Random();

	static void register(final Backend b) {
		b.route("/member_info/login.php", r -> {
			JsonObject member = byPhone(b, r.get("userName"));
			if (member == null || !Backend.str(member, "pwd").equals(r.get("pwd"))) {
				return Backend.status(1, "用户名或密码错误");
			}
			JsonObject reply = Backend.status(0, "登录成功");
			reply.addProperty("userId", Backend.num(member, "userId"));
			return reply;
		});
		b.route("/member_info/myInfo.php", r -> {
			JsonObject member = byId(b, r.get("userId"));
			if (member == null) {
				return Backend.status(1, "用户不存在");
			}
			JsonObject info = member.deepCopy();
			info.remove("pwd");
			return info;
		});
		b.route("/member_info/addClientToken.php", r -> {
			JsonObject member = byId(b, r.get("userId"));
			if (member == null || r.get("clientId") == null) {
				return Backend.status(1, "用户不存在");
			}
			member.addProperty("clientToken", r.get("clientId"));
			return Backend.status(0, "");
		});
		b.route("/member_info/requestCode.php", r -> {
			String phone = r.get("phone");
			if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
				return Backend.status(1, "手机号码不正确");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			JsonObject sms = new JsonObject();
			sms.addProperty("phone", phone);
			sms.addProperty("code", code);
			sms.addProperty("expires", System.currentTimeMillis() + CODE_MINUTES * 60000);
			b.array("codes").add(sms);
			b.log.add("SMS to " + phone + ": code " + code);
			return Backend.status(0, "验证码已发送");
		});
		b.route("/member_info/register.php", r -> {
			if (r.missing("phone", "name", "pwd", "code", "sex")) {
				return Backend.status(1, "请填写完整的注册信息");
			}
			if (byPhone(b, r.get("phone")) != null) {
				return Backend.status(1, "该手机号已注册");
			}
			if (!useCode(b, r.get("phone"), r.get("code"))) {
				return Backend.status(1, "验证码错误或已过期");
			}
			JsonObject member = new JsonObject();
			member.addProperty("userId", nextUserId(b));
			member.addProperty("phone", r.get("phone"));
			member.addProperty("name", r.get("name"));
			member.addProperty("pwd", r.get("pwd"));
			member.addProperty("sex", r.getInt("sex", 1));
			member.addProperty("smallPic", "");
			member.addProperty("identity", 0);
			member.addProperty("modules", "");
			member.addProperty("category", 0);
			member.addProperty("storeId", 0);
			b.array("members").add(member);
			return Backend.status(0, "注册成功");
		});
		// a good code lets the phone set a new password once
		b.route("/member_info/verifyCode.php", r -> {
			if (byPhone(b, r.get("phone")) == null) {
				return Backend.status(1, "该手机号未注册");
			}
			if (!useCode(b, r.get("phone"), r.get("code"))) {
				return Backend.status(1, "验证码错误或已过期");
			}
			byPhone(b, r.get("phone")).addProperty("mayReset", true);
			return Backend.status(0, "验证成功");
		});
		b.route("/member_info/find_pwd.php", r -> {
			JsonObject member = byPhone(b, r.get("phone"));
			if (member == null || !member.has("mayReset") || r.get("newPwd") == null) {
				return Backend.status(1, "请先验证手机号");
			}
			member.remove("mayReset");
			member.addProperty("pwd", r.get("newPwd"));
			return Backend.status(0, "密码修改成功");
		});
		b.route("/member_info/change_name.php", r -> {
			JsonObject member = byId(b, r.get("userId"));
			if (member == null || r.get("name") == null || r.get("name").trim().isEmpty()) {
				return Backend.status(1, "用户名不能为空");
			}
			member.addProperty("name", r.get("name").trim());
			return Backend.status(0, "修改成功");
		});
		b.route("/member_info/change_head.php", r -> {
			JsonObject member = byId(b, r.get("userId"));
			if (member == null || !r.files.containsKey("picFile")) {
				return Backend.status(1, "头像上传失败");
			}
			String path = b.store(r.files.get("picFile"), r.fileNames.get("picFile"));
			member.addProperty("smallPic", path);
			JsonObject reply = Backend.status(0, "头像修改成功");
			reply.addProperty("smallPic", path);
			return reply;
		});
		b.route("/member_info/posts_state.php", r -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			List<JsonObject> all = b.objects("posts");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject post = all.get(i);
				if (Backend.str(post, "userId").equals(r.get("userId"))
						&& Backend.str(post, "review").equals(r.get("state"))) {
					mine.add(Posts.summary(post));
				}
			}
			return Backend.page(mine, r.getInt("page", 1));
		});
		b.route("/member_info/post_delete.php", r -> {
			for (Iterator<?> it = b.array("posts").iterator(); it.hasNext();) {
				JsonObject post = ((com.google.gson.JsonElement) it.next()).getAsJsonObject();
				if (Backend.str(post, "id").equals(r.get("id")) && Backend.str(post, "userId").equals(r.get("userId"))) {
					it.remove();
					return Backend.status(0, "删除成功");
				}
			}
			return Backend.status(1, "信息不存在");
		});
		b.route("/member_info/mykeep.php", r -> {
			List<JsonObject> kept = new ArrayList<JsonObject>();
			List<JsonObject> keeps = b.objects("keeps");
			for (int i = keeps.size() - 1; i >= 0; i--) {
				JsonObject keep = keeps.get(i);
				JsonObject post = Posts.byId(b, Backend.num(keep, "postId"));
				if (Backend.str(keep, "userId").equals(r.get("userId")) && post != null) {
					kept.add(Posts.summary(post));
				}
			}
			return Backend.page(kept, r.getInt("page", 1));
		});
		b.route("/member_info/mykeep_delete.php", r -> {
			for (Iterator<?> it = b.array("keeps").iterator(); it.hasNext();) {
				JsonObject keep = ((com.google.gson.JsonElement) it.next()).getAsJsonObject();
				if (Backend.str(keep, "userId").equals(r.get("userId")) && Backend.str(keep, "postId").equals(r.get("id"))) {
					it.remove();
					return Backend.status(0, "已取消收藏");
				}
			}
			return Backend.status(1, "收藏不存在");
		});
		b.route("/member_info/lotteryList.php", r -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			List<JsonObject> prizes = b.objects("prizes");
			for (int i = prizes.size() - 1; i >= 0; i--) {
				if (Backend.str(prizes.get(i), "userId").equals(r.get("userId"))) {
					mine.add(prizes.get(i));
				}
			}
			return Backend.page(mine, r.getInt("page", 1));
		});
		// the replacement's own review: passes (0) or refuses (2) a post
		b.route("/admin/review.php", r -> {
			JsonObject post = Posts.byId(b, r.getInt("id", 0));
			int review = r.getInt("review", -1);
			if (post == null || (review != Posts.PASSED && review != Posts.REFUSED)) {
				return Backend.status(1, "无此信息");
			}
			post.addProperty("review", review);
			return Backend.status(0, "已审核");
		});
	}

	static JsonObject byPhone(Backend b, String phone) {
		for (JsonObject member : b.objects("members")) {
			if (Backend.str(member, "phone").equals(phone)) {
				return member;
			}
		}
		return null;
	}

	static JsonObject byId(Backend b, String userId) {
		for (JsonObject member : b.objects("members")) {
			if (Backend.str(member, "userId").equals(userId)) {
				return member;
			}
		}
		return null;
	}

	private static int nextUserId(Backend b) {
		int max = 0;
		for (JsonObject member : b.objects("members")) {
			max = Math.max(max, Backend.num(member, "userId"));
		}
		return max + 1;
	}

	/** The latest code sent to the phone, if it is this one and still good; it is then used up. */
	private static boolean useCode(Backend b, String phone, String code) {
		List<JsonObject> codes = b.objects("codes");
		for (int i = codes.size() - 1; i >= 0; i--) {
			JsonObject sms = codes.get(i);
			if (Backend.str(sms, "phone").equals(phone)) {
				boolean good = Backend.str(sms, "code").equals(code) && !sms.has("used")
						&& sms.get("expires").getAsLong() > System.currentTimeMillis();
				if (good) {
					sms.addProperty("used", true);
				}
				return good;
			}
		}
		return false;
	}
}
