/*
 * Compares two strings by their uppercased pinyin, recomputing both conversions on every call, so
 * letter case does not affect the order.
 */
package yun.model.select;

import java.util.Comparator;

/**
 * 按拼音给城市名排序
 */
public class PinyinComparator implements Comparator<String> {

	@Override
	public int compare(String o1, String o2) {
		return PingYinUtil.getPingYin(o1).toUpperCase().compareTo(PingYinUtil.getPingYin(o2).toUpperCase());
	}
}
