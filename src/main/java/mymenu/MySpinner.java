/*
 * A three-level cascading chooser built from three SpinnerButton widgets plus confirm and cancel
 * buttons. showMenu splits each row's slot 2, written as parentId:type, keeps the split copies in
 * arrayList and offers the rows whose type equals topType at level 0. When a level reports a pick
 * through endItemSelect, its id goes into callBackMenu and the next level is filled with that id's
 * children while deeper levels reset. Confirm tidies callBackMenu and hands it to the
 * FinishListener, and cancel hands null. setTitles must run so that each button reports back here.
 */
package mymenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tordevio.R;

import java.util.Arrays;
import java.util.LinkedList;

public class MySpinner extends LinearLayout implements View.OnClickListener,
		SpinnerButton.ItemListener {

	private SpinnerButton spinner_first;
	private SpinnerButton spinner_second;
	private SpinnerButton spinner_third;
	public SpinnerButton[] allSpinner;
	/**
	 * Placeholder row placed first in every list. Its id "-1" means nothing is chosen at that
	 * level.
	 */
	private String[] array = { "请选择···", "-1", "-1" };
	private LinkedList<String[]> arrayList = new LinkedList<String[]>();

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Slots 0 to 2 hold the chosen id of each level, and slot 3 holds a display name.
		callBackMenu = new String[4];
		defaultArray = new LinkedList<String[]>();
		// Level lists with no options yet show only this placeholder.
		defaultArray.add(array);

		findViewById(R.id.bt_cancle).setOnClickListener(this);
		findViewById(R.id.bt_sure).setOnClickListener(this);

		allSpinner = new SpinnerButton[3];
		spinner_first = (SpinnerButton) findViewById(R.id.spinner_first);
		allSpinner[0] = spinner_first;
		spinner_second = (SpinnerButton) findViewById(R.id.spinner_second);
		allSpinner[1] = spinner_second;
		spinner_third = (SpinnerButton) findViewById(R.id.spinner_third);
		allSpinner[2] = spinner_third;
	}

	private int[] titleIds = { R.id.text_first, R.id.text_second,
			R.id.text_third };

	public void setTitles(String... arg) {
		for (int i = 0; i < arg.length; i++) {
			// More than three titles would run past titleIds and allSpinner.
			TextView v = (TextView) findViewById(titleIds[i]);
			v.setText(arg[i]);
			allSpinner[i].setFinishListener(this);
		}
	}

	/**
	 * 不能处理menu后面的一级二级等的问题，一般只用于只用两级的menu
	 * 
	 * @param arrayList
	 * @param topType
	 */
	public void showMenu(LinkedList<String[]> arrayList, String topType) {
		this.arrayList.clear();
		LinkedList<String[]> allprovice = new LinkedList<String[]>();
		allprovice.add(array);
		for (int i = 0; i < arrayList.size(); i++) {
			// Copies each row so that rewriting slot 2 leaves the caller's rows untouched.
			String[] menuItem = new String[] { arrayList.get(i)[0],
					arrayList.get(i)[1], arrayList.get(i)[2] };
			// Example: "12:prov" splits into {"12","prov"}. The row is offered at level 0 when
			// topType is "prov", and its slot 2 becomes "12". A slot 2 without a colon makes
			// temp[1] throw.
			String[] temp = menuItem[2].split(":");
			if (topType.equals(temp[1])) {
				allprovice.add(menuItem);
			}
			menuItem[2] = temp[0];
			this.arrayList.add(menuItem);
		}
		allSpinner[0].loadListData(allprovice, 0);
		allSpinner[0].setText(allprovice.get(0)[0]);
		allSpinner[1].loadListData(defaultArray, 1);
		allSpinner[1].setText(allprovice.get(0)[0]);
		allSpinner[2].loadListData(defaultArray, 2);
		allSpinner[2].setText(allprovice.get(0)[0]);
	}

	public void showMenuWithResult(LinkedList<String[]> arrayList,
			String[] arrayItem, String topType) {
		this.arrayList.clear();
		LinkedList<String[]> allprovice = new LinkedList<String[]>();
		allprovice.add(array);
		for (int i = 0; i < arrayList.size(); i++) {
			String[] menuItem = new String[] { arrayList.get(i)[0],
					arrayList.get(i)[1], arrayList.get(i)[2] };
			String[] temp = menuItem[2].split(":");
			if (topType.equals(temp[1])) {
				allprovice.add(menuItem);
			}
			menuItem[2] = temp[0];
			this.arrayList.add(menuItem);
		}

		if (arrayItem[0] != null) {
			String name = getNameById(arrayItem[0]);
			allSpinner[0].loadListData(allprovice, 0);
			allSpinner[0].setText(name);
			loadNextData(arrayItem[0], 1);
		} else {
			// Reuses the caller's original rows, which still carry the colon form, because only
			// copies were rewritten.
			showMenu(arrayList, topType);
		}
		if (arrayItem[1] != null) {
			String name = getNameById(arrayItem[1]);
			// Level 1 lists the siblings of the saved id, that is the rows sharing its parent.
			// This replaces the list loadNextData just loaded.
			LinkedList<String[]> secondArray = getItemsByIndexId(getIndexIdById(arrayItem[1]));

			if (secondArray == null) {
				secondArray = new LinkedList<String[]>();
			}
			// getItemsByIndexId builds a new list on each call, so adding the placeholder does not
			// change arrayList.
			secondArray.addFirst(array);
			allSpinner[1].loadListData(secondArray, 1);
			allSpinner[1].setText(name);
			loadNextData(arrayItem[1], 2);
		}
		if (arrayItem[2] != null) {
			String name = getNameById(arrayItem[2]);
			LinkedList<String[]> secondArray = getItemsByIndexId(getIndexIdById(arrayItem[2]));

			if (secondArray == null) {
				secondArray = new LinkedList<String[]>();
			}
			secondArray.addFirst(array);

			allSpinner[2].loadListData(secondArray, 2);
			allSpinner[2].setText(name);
		}
		// Copied after loadNextData has reset the levels, so the saved choices stand, and so the
		// caller's array is not cleared by getResultArray. It must have at least four entries.
		callBackMenu = Arrays.copyOf(arrayItem, arrayItem.length);
	}

	/**
	 * 通过选定的父级Id来加载子级数据
	 * 
	 * @param id
	 */
	public void loadNextData(String id, int whichSpinner) {
		LinkedList<String[]> tempSonArray = getItemsByIndexId(id);
		// A null or "-1" id leaves the level with only the placeholder.
		if (tempSonArray == null || id == null || id.equals("-1"))
			tempSonArray = new LinkedList<String[]>();

		tempSonArray.addFirst(array);
		// Resets the label and the chosen value whenever the options change, and clears every
		// deeper level too.
		allSpinner[whichSpinner].setText(defaultArray.get(0)[0]);
		callBackMenu[whichSpinner] = null;
		allSpinner[whichSpinner].loadListData(tempSonArray, whichSpinner);
		if (whichSpinner + 1 < 3) {
			for (int i = whichSpinner + 1; i < 3; i++) {
				allSpinner[i].loadListData(defaultArray, i);
				allSpinner[i].setText(defaultArray.get(0)[0]);
				callBackMenu[i] = null;
			}
		} else {
			return;
		}
	}

	/**
	 * 根据所选父级ID来获取下级子类
	 * 
	 * @param indexId
	 *            当前选定的父Id
	 */
	public LinkedList<String[]> getItemsByIndexId(String indexId) {
		if (indexId == null || "-1".equals(indexId))
			return null;
		LinkedList<String[]> tempSonArray = new LinkedList<String[]>();
		for (int i = 0; i < arrayList.size(); i++) {
			// Children are the rows whose parent id in slot 2 equals indexId.
			if (indexId.equals(arrayList.get(i)[2])) {
				tempSonArray.add(arrayList.get(i));
			}
		}
		if (tempSonArray.size() <= 0)
			tempSonArray = null;
		return tempSonArray;
	}

	/**
	 * 根据Id获取当前项的indexId
	 * 
	 * @param Id
	 *            当前选定的Id
	 * @return 当前项的indexId
	 */
	public String getIndexIdById(String Id) {
		String indexId = null;
		if (Id == null || "-1".equals(Id))
			return indexId;
		for (int i = 0; i < arrayList.size(); i++) {
			// If several rows share the id, the last one wins.
			if (Id.equals(arrayList.get(i)[1])) {
				indexId = arrayList.get(i)[2];
			}
		}
		return indexId;
	}

	/**
	 * 根据Id获取当前项的名称
	 * 
	 * @param id
	 *            当前选定的Id
	 * @return 当前项的名称
	 */
	public String getNameById(String id) {
		String name = null;
		if (id == null || "-1".equals(id))
			return name;
		for (int i = 0; i < arrayList.size(); i++) {
			if (id.equals(arrayList.get(i)[1])) {
				name = arrayList.get(i)[0];
			}
		}
		return name;
	}

	private LinkedList<String[]> defaultArray;

	private String[] callBackMenu;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_sure) {
			getResultArray();
			// The listener is called without a null check, so it must be set before the confirm
			// button is pressed.
			finishListener.finishSelect(callBackMenu);
		} else if (v.getId() == R.id.bt_cancle) {
			finishListener.finishSelect(null);
		}
	}

	public String[] getResultArray() {
		// 清除多余可能的数据
		for (int i = 0; i < callBackMenu.length; i++) {
			// Example: {"5","-1",null,"Drinks"} first becomes {"5",null,null,null}. The code below
			// then sets slot 3 to the name of "5".
			if ("-1".equals(callBackMenu[i])) {
				for (int j = i; j < callBackMenu.length; j++)
					callBackMenu[j] = null;
			}
		}

		String leastId = null;
		if (callBackMenu[2] != null)
			leastId = callBackMenu[2];
		else if (callBackMenu[1] != null)
			leastId = callBackMenu[1];
		else if (callBackMenu[0] != null)
			leastId = callBackMenu[0];

		if (leastId != null)
			callBackMenu[3] = getNameById(leastId);
		return callBackMenu;
	}

	private FinishListener finishListener;

	public void setFinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public interface FinishListener {
		public void finishSelect(String[] resultStings);
	}

	@Override
	public void endItemSelect(String[] arrayItem, int whichSpinner) {
		// Choosing the placeholder stores "-1", which getResultArray later clears together with
		// every deeper slot. Slot 3 takes the picked name for now and is recomputed on confirm.
		callBackMenu[whichSpinner] = arrayItem[1];
		callBackMenu[3] = arrayItem[0];
		if (whichSpinner + 1 < 3)
			loadNextData(arrayItem[1], whichSpinner + 1);
	}

}
