/*
 * Lists the products on the recharge screen, each row showing a title, an icon and an optional
 * multiplier badge. The icon comes from the config's product_icon_path as a URI, with a default
 * drawable when there is no config or the path is empty. The badge follows the shared PayUtils
 * arguments, so every row shows the same one. desc() empties the caller's list, which is the one
 * held here.
 */
package com.solmera.fbsdk.bean;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.fbsdk.R;
import com.solmera.fbsdk.utils.LoginUtils;
import com.solmera.fbsdk.utils.PayUtils;
import com.solmera.fbsdk.utils.ResourceUtil;
import com.solmera.fbsdk.utils.StringUtils;

import java.util.List;

/**
 * 充值界面的产品列表的adapter
 *
 */
public class ProductAdapter extends BaseAdapter {

	private List<ProductInfo> products;
	private Context mContext;

	public List<ProductInfo> getproducts() {
		return products;
	}

	public void setproducts(List<ProductInfo> products) {
		this.products = products;
	}

	public ProductAdapter(Context context, List<ProductInfo> products) {
		mContext = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return products != null ? products.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.com_solmera_fbsdk_product_adapter_item, null);
		}
		ImageView product_icon_iv=(ImageView)convertView.findViewById(R.id.com_solmera_fbsdk_product_icon_iv);
		TextView product_tv=(TextView)convertView.findViewById(R.id.com_solmera_fbsdk_product_tv);
		ImageView product_multi_iv=(ImageView)convertView.findViewById(R.id.com_solmera_fbsdk_product_multi_iv);
		
		ProductInfo productInfo=products.get(position);
		
		// Appending "" shows a null title as the text "null" instead of failing.
		product_tv.setText(productInfo.title+"");
		
		if(LoginUtils.getInstance().mConfigBean!=null){
			if(!StringUtils.isEmpty(LoginUtils.getInstance().mConfigBean.product_icon_path)){
				// The path is parsed again for every row that is bound.
				product_icon_iv.setImageURI(Uri.parse(LoginUtils.getInstance().mConfigBean.product_icon_path));
			}else{
				product_icon_iv.setImageResource(R.drawable.com_solmera_fbsdk_pay_default);
			}
		}else{
			product_icon_iv.setImageResource(R.drawable.com_solmera_fbsdk_pay_default);
		}
		
		// Read from the shared PayUtils arguments, so changing charge_multiple affects every row
		// at the next rebind; e.g. 3 selects "double_pay_icon_3".
		if(PayUtils.getInstance().getArgs().charge_multiple<=1){//0,1表示没有翻倍
			product_multi_iv.setVisibility(View.GONE);
		}else{
			product_multi_iv.setVisibility(View.VISIBLE);
			product_multi_iv.setImageResource(ResourceUtil.getDrawableId(mContext, "double_pay_icon_"+PayUtils.getInstance().getArgs().charge_multiple));
		}
		
		return convertView;
	}
	
	public void desc(){
		mContext=null;
		if(products!=null){
			// Also clears the list held by the caller, since it is the same object.
			products.clear();
			products=null;
		}
	}
}
