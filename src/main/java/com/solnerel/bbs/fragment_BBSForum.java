/*
 * Fetches the board list of forum StaticVariable.Forumid on a worker thread and passes the parsed
 * list to a main-thread handler, which refills the adapter's list and refreshes the ListView.
 * Tapping a board opens Page_BBSTop in mode 0 with that board's SID and name. The "my topics"
 * button opens Page_BBSTop in mode 2 with the saved username when the user is logged in, and the
 * login popup otherwise. Infolist is the single list shared by the adapter and the item click
 * handler, and it is changed only on the main thread.
 */
package com.solnerel.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.yunqi.api.R;
import com.solnerel.yunqi.api.StaticVariable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 孕妈圈：列出论坛 StaticVariable.Forumid 的版块，点击进入版块帖子列表；"我的帖子"列出登录用户的帖子。
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class fragment_BBSForum extends Fragment
{
	private View mView;
	private ListView lv;
	private List<BBSforumInfo> Infolist = new ArrayList<BBSforumInfo>();
	private BBSForumListViewAdapter listAdapter;

	// Protocol: what 0 carries a List<BBSforumInfo> in obj, and what -1 reports any failure while
	// fetching or parsing. A failure leaves the list as it was.
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// 切换标签后旧的 fragment 已脱离 activity，结果丢弃
			if (!isAdded())
				return;
			switch (msg.what)
			{
			case 0:
				// The same list object is cleared and refilled instead of being replaced, because
				// both the adapter and the item click handler hold a reference to Infolist.
				Infolist.clear();
				Infolist.addAll((List<BBSforumInfo>) msg.obj);
				listAdapter.notifyDataSetChanged();
				break;
			case -1:
				Toast.makeText(getActivity(), "加载失败！请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// Keeps a row's three TextViews in the row's tag, so a recycled row needs no findViewById
	// calls.
	static class ViewHolder
	{
		TextView name, profile, topicnum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.page_ke4, null);
		lv = (ListView) mView.findViewById(R.id.forumlist);
		listAdapter = new BBSForumListViewAdapter(getActivity(), Infolist);
		lv.setAdapter(listAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int i, long row)
			{
				// The position indexes Infolist directly because this class adds no header views
				// to the list.
				BBSforumInfo info = Infolist.get(i);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("mode", 0);
				bundle.putInt("SID", info.getSID());
				bundle.putString("title", info.getSName());
				intent.putExtras(bundle);
				intent.setClass(getActivity(), Page_BBSTop.class);
				startActivity(intent);
			}
		});

		LinearLayout mytopic = (LinearLayout) mView.findViewById(R.id.btn_mytopic);
		mytopic.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Both the authed flag and a stored cookie are needed. If either is missing, the
				// login popup opens, anchored on the top banner.
				if (StaticVariable.authed && StaticVariable.cookieStore != null)
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("mode", 2);
					bundle.putString("name", StaticVariable.username);
					bundle.putString("title", "我的帖子");
					intent.putExtras(bundle);
					intent.setClass(getActivity(), Page_BBSTop.class);
					startActivity(intent);
				}
				else
				{
					new PopLogin(getActivity()).showPopupLogin(getActivity(),
							mView.findViewById(R.id.topbanner));
				}
			}
		});

		loadForum();
		return mView;
	}

	private void loadForum()
	{
		// A new thread runs on every call because Android does not allow network access on the
		// main thread. Results reach the UI only through handler.
		new Thread(new Runnable()
		{
			public void run()
			{
				// templist is built off the main thread and handed over whole, so this thread
				// never touches Infolist.
				List<BBSforumInfo> templist = new ArrayList<BBSforumInfo>();
				String uri = StaticVariable.httpurl + "api/GetForum?forumid=" + StaticVariable.Forumid;
				try
				{
					StringBuffer httpResult = new StringBuffer();
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					InputStream in = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					String line;
					while ((line = br.readLine()) != null)
					{
						httpResult.append(line);
					}
					br.close();
					// The response must be a JSON array of objects. SID and STopicCount are read
					// as strings and parsed with Integer.valueOf, so a missing key or a
					// non-numeric value throws and the whole load ends in message -1.
					JSONArray json = new JSONArray(httpResult.toString());
					for (int i = 0; i < json.length(); i++)
					{
						BBSforumInfo info = new BBSforumInfo();
						info.setSID(Integer.valueOf(json.getJSONObject(i).getString("SID")));
						info.setSName(json.getJSONObject(i).getString("SName"));
						info.setSProfile(json.getJSONObject(i).getString("SProfile"));
						info.setSTopicCount(Integer.valueOf(json.getJSONObject(i).getString("STopicCount")));
						info.setSpicture(json.getJSONObject(i).getString("Spicture"));
						templist.add(info);
					}
					handler.sendMessage(handler.obtainMessage(0, templist));
				} catch (Exception e)
				{
					handler.sendMessage(handler.obtainMessage(-1, null));
				}
			}
		}).start();
	}

	public class BBSForumListViewAdapter extends ArrayAdapter<BBSforumInfo>
	{
		public BBSForumListViewAdapter(Activity a, List<BBSforumInfo> list)
		{
			// Resource id 0 is passed because getView below inflates its own row layout.
			super(a, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bbsforum, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.profile = (TextView) convertView.findViewById(R.id.profile);
				holder.topicnum = (TextView) convertView.findViewById(R.id.topicnum);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			BBSforumInfo info = getItem(position);
			holder.name.setText(info.getSName());
			holder.profile.setText(info.getSProfile());
			holder.topicnum.setText("主题:" + info.getSTopicCount());
			return convertView;
		}
	}
}
