/*
 * Backs the list of remembered login accounts shown for picking or deleting. Names and tokens are
 * kept in two parallel lists whose indexes must stay aligned, so every change touches both. The
 * constructor loads them from comma-joined strings in the "login" SharedPreferences and then
 * appends an "other" entry with an empty token. That entry is drawn as a centred row without icons
 * and is left out by save(). A confirmed delete removes the row, saves at once and reports the new
 * size to DataChangeListener. A tourist login counter is read and saved alongside.
 */
package com.solmera.fbsdk.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.fbsdk.R;
import com.solmera.fbsdk.utils.LoginUtils;
import com.solmera.fbsdk.utils.ResourceUtil;
import com.solmera.fbsdk.utils.StringUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class AccountListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Entry i here belongs to token i in tokens; put inserts at the front, so the "other" entry
	 * added by the constructor stays last.
	 */
	private ArrayList<String> accounts;
	private ArrayList<String> tokens;

	/**
	 * Read in the constructor, raised only in memory, and written back by save().
	 */
	private int t_login_count=0;//游客登录次数
	
	private DataChangeListener listener;
	
	/**
	 * Receives the deleted row's position and the new list size, which still counts the "other"
	 * row.
	 */
	public interface DataChangeListener {
		
		/**
		 * 删除后的操作
		 * @param position
		 */
		public void onItemDelete(int position,int size);
	}
	
	public AccountListAdapter(Context context, DataChangeListener listener) {
		mContext = context;
		this.listener = listener;
		this.accounts = new ArrayList<String>();
		this.tokens = new ArrayList<String>();
		SharedPreferences sp = context.getSharedPreferences("login",
				Context.MODE_PRIVATE);

		// 读取sharepreference中存在的账号,并添加到accounts中
		String account_user = sp.getString("account_user", "");
		String account_token = sp.getString("account_token", "");
		if(!StringUtils.isEmpty(account_user)){
			String[] users = account_user.split(",");
			// -1 keeps empty tokens at the end; a comma inside a name or token splits it, so the
			// loop stops at the shorter list.
			String[] tokens = account_token.split(",", -1);
			for (int i = 0; i < users.length && i < tokens.length; i++) {
				accounts.add(users[i]);
				this.tokens.add(tokens[i]);
			}
		}
		// Added after the saved accounts so it is always the last row when the list is first
		// built.
		accounts.add(StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_other_text));
		this.tokens.add("");
		
		//游客登录
		t_login_count=sp.getInt("t_login_count", 0);
	}
	
	/**
	 * 获取游客登陆的次数
	 * @return
	 */
	public int getTouristLoginCount(){
		return t_login_count;
	}

	/**
	 * 把新登录的账号添加到列表首位
	 */
	public void put(String k, String v) {
		// Moves an existing name to the front and replaces its token, e.g. [a, b, other] after
		// put("b", t) becomes [b, a, other] with token t for b. Nothing is saved here.
		int pos = accounts.indexOf(k);
		if (pos != -1) {
			accounts.remove(pos);
			tokens.remove(pos);
		}
		accounts.add(0, k);
		tokens.add(0,v);
		notifyDataSetChanged();
	}

	/**
	 * Changes only the in-memory lists; the caller must call save() to persist, and position is
	 * not range-checked.
	 */
	public void remove(int position) {
		accounts.remove(position);
		tokens.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Exact-match lookup; returns null for an unknown name and an empty token for the "other"
	 * entry.
	 */
	public String get(String k) {
		int pos = accounts.indexOf(k);
		if (pos != -1) {
			return tokens.get(pos);
		} else {
			return null;
		}
	}

	public BasicNameValuePair get(int position) {
		// Out-of-range positions give null instead of throwing.
		if(position<0||position>=accounts.size()){
			return null;
		}
		return new BasicNameValuePair(accounts.get(position),tokens.get(position));
	}

	@Override
	public int getCount() {
		return accounts != null ? accounts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.com_solmera_fbsdk_account_adapter_item, null);
		}
		ImageView login_icon_iv=(ImageView)convertView.findViewById(R.id.com_solmera_fbsdk_login_icon_iv);
		TextView account_name_tv=(TextView)convertView.findViewById(R.id.com_solmera_fbsdk_account_name_tv);
		ImageView account_del_iv=(ImageView)convertView.findViewById(R.id.com_solmera_fbsdk_account_del_iv);
		
		BasicNameValuePair pair=get(position);
		// The last row is the "other" entry, so it gets neither a login icon nor a delete icon.
		if(position==accounts.size()-1){
			login_icon_iv.setVisibility(View.GONE);
			account_del_iv.setVisibility(View.GONE);
			account_name_tv.setText(pair.getName());
			account_name_tv.setGravity(Gravity.CENTER);
			account_name_tv.setTextColor(Color.parseColor("#707070"));
		}else{
			account_name_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			account_name_tv.setTextColor(Color.parseColor("#2B2B3C"));
			login_icon_iv.setVisibility(View.VISIBLE);
			// Rows recognised by StringUtils.isFBLogin show the id from getFBidFromAccount with
			// the fb icon; other rows take their icon from the platform.
			if(StringUtils.isFBLogin(pair.getName())){
				account_name_tv.setText(StringUtils.getFBidFromAccount(pair.getName()));
				login_icon_iv.setImageResource(R.drawable.com_solmera_fbsdk_fb_icon);
			}else{
				//游客账号
				if(StringUtils.isKingnetid(pair.getName())){
					account_name_tv.setText(StringUtils.getLocalizedString(mContext, R.string.com_solmera_fbsdk_tourist_text)+" "+pair.getName());
				}else{
					account_name_tv.setText(pair.getName());
				}
				
				// The drawable is looked up by a name built from the platform, e.g. platform "x"
				// gives "icon_x".
				login_icon_iv.setImageResource(ResourceUtil.getDrawableId(mContext, "icon_"+LoginUtils.getInstance().mConfigBean.platform));
			}
			account_del_iv.setVisibility(View.VISIBLE);
			// The listener captures the position at bind time, so the confirm handler acts on
			// whichever row holds that index when it is tapped.
			account_del_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
					builder.setTitle(StringUtils.getLocalizedString(mContext, R.string.com_solmera_fbsdk_delete_text));
					builder.setPositiveButton(StringUtils.getLocalizedString(mContext, R.string.com_solmera_fbsdk_delete_sure_text), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// When the captured index now points at the "other" row, nothing is
							// removed, but the listener is still notified.
							if(position==accounts.size()-1){//最后一个为其他登录方式
								
							}else{
								accounts.remove(position);
								tokens.remove(position);
								notifyDataSetChanged();
								Log.e("fb", "accounts"+accounts.toString());
								save();
							}
							
							if(listener!=null){
								listener.onItemDelete(position,accounts.size());
							}
						}
					});
					builder.setNegativeButton(StringUtils.getLocalizedString(mContext, R.string.com_solmera_fbsdk_delete_cancel_text), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * 游客登录次数加一
	 */
	public void addTouristLoginCount(){
		t_login_count++;
	}
	
	/**
	 * 清空账号数据
	 */
	public void desc(){
		// Drops the context, so save() must not be called after this.
		mContext=null;
		if(accounts!=null){
			accounts.clear();
		}
		if(tokens!=null){
			tokens.clear();
		}
	}

	/**
	 * 保存数据到sharedpreference
	 */
	public void save() {
		// 保存数据到sharepreference中
		SharedPreferences sp = mContext.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if(accounts!=null&&accounts.size()>0){//为空时，只清除账号，不清除次数
			StringBuilder sb = new StringBuilder();
			StringBuilder tokensb = new StringBuilder();
			// Stops before the last element, so the "other" entry is never stored. For [a, b,
			// other] with tokens [t1, "", ""], this builds "a,b," and "t1,,", which the trims
			// below turn into "a,b" and "t1,". Split with -1, that reads back as two tokens.
			for (int i=0;i<accounts.size()-1;i++) {
				sb.append(accounts.get(i));
				sb.append(",");
				tokensb.append(tokens.get(i));
				tokensb.append(",");
			}
			// Trims only when something was appended; with just the "other" row, both values are
			// stored as empty strings.
			if (sb.indexOf(",") != -1) {
				sb.deleteCharAt(sb.length() - 1);
			}
	
			if (tokensb.indexOf(",") != -1) {
				tokensb.deleteCharAt(tokensb.length() - 1);
			}
			editor.putString("account_user", sb.toString());
			editor.putString("account_token", tokensb.toString());
		}else{
			// Reached when the list is empty, e.g. after desc; putting null removes the key.
			editor.putString("account_user", null);
			editor.putString("account_token", null);
		}
		// The count is written in both branches, and commit() writes synchronously.
		editor.putInt("t_login_count", t_login_count);
		editor.commit();
		Log.e("fb", "save");
	}

}
