/*
 * Lists payment channels, each row showing an icon and a title. The icon is a drawable resource
 * named after the channel's pic with its last four characters cut off, with a default drawable
 * when pic is empty. The adapter keeps the caller's list itself, so desc() empties that same list
 * before dropping it.
 */
package com.solmera.fbsdk.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.fbsdk.R;
import com.solmera.fbsdk.utils.ResourceUtil;
import com.solmera.fbsdk.utils.StringUtils;

import java.util.List;

/**
 * 支付通道的适配器
 *
 */
public class PayChannelAdapter extends BaseAdapter {
	
	private List<PayChannelInfo> payChannels;
	private Context mContext;
	
	
	public List<PayChannelInfo> getpayChannels() {
		return payChannels;
	}

	public void setpayChannels(List<PayChannelInfo> payChannels) {
		this.payChannels = payChannels;
	}

	public PayChannelAdapter(Context context, List<PayChannelInfo> payChannels) {
		mContext = context;
		// Keeps the given list object; later changes by the caller show up here after
		// notifyDataSetChanged.
		this.payChannels = payChannels;
	}

	@Override
	public int getCount() {
		return payChannels != null ? payChannels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return payChannels != null ? payChannels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.com_solmera_fbsdk_channel_adapter_item, null);
		}
		ImageView channel_icon_iv=(ImageView)convertView.findViewById(R.id.com_solmera_fbsdk_channel_icon_iv);
		TextView name_tv=(TextView)convertView.findViewById(R.id.com_solmera_fbsdk_name_tv);
		
		// Assumes payChannels is still set, i.e. desc() has not run.
		PayChannelInfo channel = payChannels.get(position);
		if(!StringUtils.isEmpty(channel.pic)){
			// Strips a four-character ending such as ".png", e.g. "icon.png" gives "icon"; pic
			// must be at least four characters long.
			String url = channel.pic.substring(0, channel.pic.length()-4);
			channel_icon_iv.setImageResource(ResourceUtil.getDrawableId(mContext, url));
		}else{
			channel_icon_iv.setImageResource(R.drawable.com_solmera_fbsdk_channel_default);
		}
		
		name_tv.setText(channel.title);
		
		return convertView;
	}
	
	public void desc(){
		mContext=null;
		if(payChannels!=null){
			// Clears the caller's list too, since it is the same object.
			payChannels.clear();
			payChannels=null;
		}
	}
}
