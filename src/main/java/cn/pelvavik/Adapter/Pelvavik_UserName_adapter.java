/*
 * Backs a dropdown of saved account names: each row is a layout resource found by name at runtime,
 * and its text view shows the name at that position. The list passed in is kept by reference, so
 * later edits to it show once the adapter is notified.
 */
package cn.pelvavik.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelvavik.util.Pelvavik_MResource;

import java.util.List;

/**
 * 登录页已保存账号的下拉列表
 */
public class Pelvavik_UserName_adapter extends BaseAdapter {
	/**
	 * The backing list. getCount, getItem and getView read it directly, so it must not be null.
	 */
	private List<String> names;
	private Context context;

	public Pelvavik_UserName_adapter(List<String> names, Context context) {
		this.names = names;
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Only a null convertView inflates a new one, which
		// gets parent's layout params but is not attached to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Pelvavik_MResource.getIdByName(context, "layout", "leyousdk_username_list"),
					parent, false);
		}
		TextView text = (TextView) convertView.findViewById(
				Pelvavik_MResource.getIdByName(context, "id", "usernamelistlist"));
		text.setText(names.get(position));
		return convertView;
	}
}
