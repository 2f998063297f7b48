/*
 * Part of the backend stand-in: jobs and resumes under /pro_5/ (modules 8 full-time job, 9
 * part-time job, 10 full-time resume, 14 part-time resume). Offices (full-time ones with their
 * sub-offices, part-time ones) and the welfare list come from the data file. Ten a page.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JobPages {

	static void register(final Backend b) {
		b.route("/pro_5/job_fullTime.php", r -> b.array("offices"));
		b.route("/pro_5/job_partTime.php", r -> b.array("partOffices"));
		b.route("/pro_5/job_welfare.php", r -> b.array("welfares"));
		b.route("/pro_5/job_list.php", r -> {
			boolean full = "1".equals(r.get("isfull"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject job : Posts.listed(b, r.get("cityId"))) {
				if (Backend.num(job, "module") == (full ? 8 : 9) && chosen(job, "bigId", r.get("bigId"))
						&& chosen(job, "smallId", r.get("smallId")) && chosen(job, "moneyId", r.get("money"))
						&& (r.get("welfare") == null || r.get("welfare").isEmpty()
								|| (";" + Backend.str(job, "welfareId") + ";").contains(";" + r.get("welfare") + ";"))) {
					rows.add(job(b, job));
				}
			}
			return Backend.page(rows, r.getInt("page", 1));
		});
		// a job's page counts a visit; the owner's edit form (isModify 1) does not
		b.route("/pro_5/job_details.php", r -> {
			JsonObject job = Posts.byId(b, r.getInt("infoId", 0));
			if (job == null || Backend.num(job, "module") < 8 || Backend.num(job, "module") > 9) {
				return null;
			}
			if (!"1".equals(r.get("isModify"))) {
				job.addProperty("browse", Backend.num(job, "browse") + 1);
			}
			return job(b, job);
		});
		b.route("/pro_5/resume_list.php", r -> {
			boolean full = "1".equals(r.get("isfull"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject resume : Posts.listed(b, null)) {
				if (Backend.num(resume, "module") == (full ? 10 : 14) && chosen(resume, "bigId", r.get("bigId"))
						&& chosen(resume, "smallId", r.get("smallId")) && chosen(resume, "study", r.get("study"))
						&& chosen(resume, "workYear", r.get("workYear")) && recent(resume, r.getInt("addTime", 0))) {
					rows.add(resume(b, resume));
				}
			}
			return Backend.page(rows, r.getInt("page", 1));
		});
		b.route("/pro_5/resume_details.php", r -> {
			JsonObject resume = Posts.byId(b, r.getInt("id", r.getInt("infoId", 0)));
			if (resume == null || (Backend.num(resume, "module") != 10 && Backend.num(resume, "module") != 14)) {
				return null;
			}
			return resume(b, resume);
		});
		b.route("/pro_5/add_job.php", r -> {
			if (r.missing("title", "companyName", "bigId", "money", "hiring", "degree", "address", "workAddress", "describe",
					"link", "phone")) {
				return Backend.status(1, "请填写完整的信息");
			}
			JsonObject job = PostingPages.editable(b, r);
			if (job == null) {
				return Backend.status(1, "无权修改此信息");
			}
			boolean full = "1".equals(r.get("isfull"));
			job.addProperty("module", full ? 8 : 9);
			job.addProperty("cityId", r.getInt("cityId", 0));
			job.addProperty("bigId", r.getInt("bigId", 0));
			job.addProperty("smallId", r.getInt("smallId", 0));
			job.addProperty("hiring", r.getInt("hiring", 0));
			// full-time pay is a choice 1-9 of the pay list, part-time pay is the typed amount
			job.addProperty("moneyId", r.getInt("money", 0));
			job.addProperty("welfareId", r.get("welfare") == null ? "" : r.get("welfare"));
			for (String field : new String[] { "title", "companyName", "degree", "exp", "address", "workAddress", "describe",
					"link", "phone" }) {
				job.addProperty(field, r.get(field) == null ? "" : r.get(field));
			}
			return Backend.status(0, "发布成功，请等待审核");
		});
		b.route("/pro_5/add_resume.php", r -> {
			if (r.missing("name", "phone", "study", "bigId", "workArea", "money", "yearMonth")) {
				return Backend.status(1, "请填写完整的信息");
			}
			JsonObject resume = PostingPages.editable(b, r);
			if (resume == null) {
				return Backend.status(1, "无权修改此信息");
			}
			boolean full = "1".equals(r.get("isfull"));
			resume.addProperty("module", full ? 10 : 14);
			resume.addProperty("isfull", full ? 1 : 0);
			for (String field : new String[] { "sex", "study", "workYear", "bigId", "smallId" }) {
				resume.addProperty(field, r.getInt(field, 0));
			}
			resume.addProperty("moneyId", full ? r.getInt("money", 0) : 0);
			resume.addProperty("money", full ? "" : r.get("money"));
			for (String field : new String[] { "name", "phone", "selfDescription", "yearMonth" }) {
				resume.addProperty(field, r.get(field) == null ? "" : r.get(field));
			}
			resume.addProperty("wordArea", r.get("workArea"));
			resume.add("smallPics", PostingPages.paths(r.get("pics")));
			resume.add("bigPics", PostingPages.paths(r.get("pics")));
			return Backend.status(0, "发布成功，请等待审核");
		});
	}

	/** Nothing chosen (none, empty, 0 or -1) matches every post. */
	private static boolean chosen(JsonObject post, String field, String wanted) {
		return wanted == null || wanted.isEmpty() || "0".equals(wanted) || "-1".equals(wanted)
				|| Backend.str(post, field).equals(wanted);
	}

	/** Posted within the chosen span: addTime 1, 2 or 3 for one, three or five months (0 for any time). */
	private static boolean recent(JsonObject post, int span) {
		if (span <= 0) {
			return true;
		}
		Calendar since = Calendar.getInstance();
		since.add(Calendar.MONTH, -(span * 2 - 1));
		String from = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(since.getTime());
		return Backend.str(post, "addTheTime").compareTo(from) >= 0;
	}

	private static String officeName(Backend b, int id) {
		for (String list : new String[] { "offices", "partOffices" }) {
			for (JsonObject office : b.objects(list)) {
				if (Backend.num(office, "id") == id) {
					return Backend.str(office, "officeName");
				}
				if (office.has("child")) {
					for (com.google.gson.JsonElement child : office.getAsJsonArray("child")) {
						if (child.getAsJsonObject().get("id").getAsInt() == id) {
							return Backend.str(child.getAsJsonObject(), "officeName");
						}
					}
				}
			}
		}
		return "";
	}

	private static JsonObject job(Backend b, JsonObject job) {
		JsonObject row = job.deepCopy();
		row.addProperty("bigName", officeName(b, Backend.num(job, "bigId")));
		row.addProperty("smallName", officeName(b, Backend.num(job, "smallId")));
		row.addProperty("welfare", b.namesOf("welfares", Backend.str(job, "welfareId"), "name", " "));
		return row;
	}

	/** A resume with the office it seeks, the age from its birth month and its pictures. */
	private static JsonObject resume(Backend b, JsonObject resume) {
		JsonObject row = resume.deepCopy();
		row.addProperty("jobName", officeName(b, Backend.num(resume, Backend.num(resume, "smallId") > 0 ? "smallId" : "bigId")));
		String[] birth = Backend.str(resume, "yearMonth").split("-");
		try {
			row.addProperty("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birth[0])));
		} catch (NumberFormatException e) {
			row.addProperty("age", "");
		}
		int moneyId = Backend.num(resume, "moneyId");
		if (moneyId > 0 && moneyId <= b.array("moneyNames").size()) {
			row.addProperty("money", b.array("moneyNames").get(moneyId - 1).getAsString());
		}
		row.addProperty("smallPics", StorePages.pictures(resume, "smallPics"));
		row.addProperty("bigPics", StorePages.pictures(resume, "bigPics"));
		return row;
	}
}
