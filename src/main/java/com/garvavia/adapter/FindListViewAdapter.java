/*
 * Feeds a ListView with MainJsonBean news items and picks one of five row layouts per item from
 * its numeric newsAttr string. getView asks getItemViewType for the layout, then either inflates
 * it and caches its child views in a holder stored as the view's tag, or reuses a recycled view
 * and blanks its title and images. It then binds the title, the cover pictures through the shared
 * Universal Image Loader, up to two tag badges and, for video and link rows, a click handler that
 * starts another activity. The screen width and height passed to the constructor set the row
 * heights and the title size.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.activity.LoadWebViewActivity;
import com.example.jwzt_.activity.ShowDeatilsActivity;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Listview的适配器，根据文章的类型显示不同的item
 * 不同的item类型对应不同的布局
 */
public class FindListViewAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read display metrics and start activities from the click handlers, so
     * it must be able to start an activity.
     */
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * The constructor and setList store the caller's list object itself, not a copy, so clearList
     * also empties the caller's list.
     */
    private List<MainJsonBean> list = new ArrayList<MainJsonBean>();
    private DisplayImageOptions options;
    /**
     * Scratch field overwritten by each getItemViewType call and read only there.
     */
    private MainJsonBean bean;
    //声明需要用到的item
    final int TYPE_1 = 0; //图文
    final int TYPE_2 = 1; //视频
    final int TYPE_3 = 2; //图集
    final int TYPE_4 = 3; //音频
    /**
     * newsAttr values 0 to 3 map to the first four types and 6 maps to TYPE_5; any other number,
     * including the live value 5, falls back to TYPE_1.
     */
    final int TYPE_5 = 4; //外链

    /**
     * Pixel dimensions as passed in; mWidth alone sets row and image heights, and only the exact
     * pair 1080x1812 shrinks titles.
     */
    private int mWidth, mHeight;

    /**
     * 构造方法，在这初始化传递进来的数据
     *
     * @param context
     * @param list
     */
    public FindListViewAdapter(Context context, List<MainJsonBean> list, int w, int h) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // From here on list is the caller's instance, so changes the caller makes to it show up
        // after the next notifyDataSetChanged.
        this.list = list;
        //设置加载图片的方式
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
                .showImageForEmptyUri(R.drawable.replace)
                .showImageOnFail(R.drawable.replace)
                .cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                        // 设置视图淡入的毫秒数
                .displayer(new FadeInBitmapDisplayer(100)).build();
        // The options above use one placeholder drawable for loading, empty URI and failure, cache
        // on disk but not in memory, decode to RGB_565 and fade in over 100 ms. The loader
        // singleton has to be configured before any row is bound, or displayImage fails.
        imageLoader = ImageLoader.getInstance();
        // Both values are kept as given, so every later height is computed from this width.
        mWidth = w;
        mHeight = h;
    }

    /**
     * 重新设置数据源
     *
     * @param list
     */
    public void setList(List<MainJsonBean> list) {
        // A null argument is ignored: the old list stays and no refresh is sent.
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the current list in place rather than swapping in a new one, then always tells the
     * view to refresh.
     */
    public void clearList() {
        if (list != null) {
            list.clear();
        }
        notifyDataSetChanged();
    }

    //返回总count大小,也就是有多少个Item
    @Override
    public int getCount() {
        // The count comes straight from whatever list the constructor or setList last stored.
        return list.size();
    }


    /**
     * The returned type must lie in 0 to 4 because getViewTypeCount reports 5.
     */
    @Override
    public int getItemViewType(int position) {
        int i = 0;
        bean = list.get(position);
        // Parses the trimmed newsAttr, so a value that is not a number throws
        // NumberFormatException here, before getView binds anything. For example, " 6 " parses to
        // 6, and the chain below maps it to 4 (TYPE_5).
        i = Integer.valueOf(bean.getNewsAttr().trim());

        // A value of 5 or any other unlisted number becomes 0. That is why live items reach the
        // TYPE_1 branch, which checks for 5 again to show the live badge.
        return i == 0 ? 0 : i == 1 ? 1 : i == 2 ? 2 : i == 3 ? 3 : i == 6 ? 4 : 0;
    }

    //定义返回多少种布局
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, so that the
        // ListView keeps one recycle pool per layout.
        return 5;
    }

    //获取对应位置的数据
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    //获取对应位置的id
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable once items are added or removed.
        return position;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is dropped here, because the framework's observable rejects null with an
        // IllegalArgumentException.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }

    }

    //具体加载处理item布局
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder matching viewType is assigned below; the other four stay null and are
        // never touched in this call.
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder5 viewHolder5 = null;
        ViewHolder6 viewHolder6 = null;
        //得到item的类型
        int viewType = getItemViewType(position);
        // A fresh view is inflated with no parent, so the layout root's own params are not
        // applied. Some branches therefore set list-row params explicitly when binding.
        if (convertView == null) {
            switch (viewType) {
                case TYPE_1:
                    viewHolder1 = new ViewHolder1();
                    convertView = inflater.inflate(R.layout.listview_adapter_tuwen, null);
                    viewHolder1.tv_title_1 = (TextView) convertView.findViewById(R.id.tv_title_1);
                    viewHolder1.ll_tw1 = (LinearLayout) convertView.findViewById(R.id.ll_tw1);
                    viewHolder1.iv_image_1 = (ImageView) convertView.findViewById(R.id.iv_image_1);
                    viewHolder1.iv_image_live = (ImageView) convertView.findViewById(R.id.iv_image_live);
                    //标签
                    viewHolder1.biaoqian1 = (ImageView) convertView.findViewById(R.id.biaoqian1);
                    viewHolder1.biaoqian2 = (ImageView) convertView.findViewById(R.id.biaoqian2);
                    // setTextSize with a bare number uses SP units, so titles become 13 sp only on
                    // a 1080x1812 screen. This runs only at inflation, which is enough because the
                    // dimensions never change afterwards.
                    if (mWidth == 1080 && mHeight == 1812) {
                        viewHolder1.tv_title_1.setTextSize(13);

                    }
                    // Storing the holder as the tag lets the recycle branch skip the findViewById
                    // lookups.
                    convertView.setTag(viewHolder1);
                    break;
                // Video row: one cover image that opens the detail screen.
                case TYPE_2:
                    viewHolder2 = new ViewHolder2();
                    convertView = inflater.inflate(R.layout.listview_adapter_shipin, null);
                    viewHolder2.tv_title_2 = (TextView) convertView.findViewById(R.id.tv_title_2);
                    viewHolder2.iv_image_2 = (ImageView) convertView.findViewById(R.id.iv_image_2);
                    viewHolder2.biaoqian1 = (ImageView) convertView.findViewById(R.id.biaoqian1);
                    viewHolder2.biaoqian2 = (ImageView) convertView.findViewById(R.id.biaoqian2);
                    if (mWidth == 1080 && mHeight == 1812) {
                        viewHolder2.tv_title_2.setTextSize(13);

                    }
                    convertView.setTag(viewHolder2);
                    break;
                // Gallery row: three image slots filled from the item's picture list.
                case TYPE_3:
                    viewHolder3 = new ViewHolder3();
                    convertView = inflater.inflate(R.layout.listview_adapter_tuji, null);
                    viewHolder3.tv_title_3 = (TextView) convertView.findViewById(R.id.tv_title_3);
                    viewHolder3.iv_image1_3 = (ImageView) convertView.findViewById(R.id.iv_image1_3);
                    viewHolder3.iv_image2_3 = (ImageView) convertView.findViewById(R.id.iv_image2_3);
                    viewHolder3.iv_image3_3 = (ImageView) convertView.findViewById(R.id.iv_image3_3);
                    viewHolder3.biaoqian1 = (ImageView) convertView.findViewById(R.id.biaoqian1);
                    viewHolder3.biaoqian2 = (ImageView) convertView.findViewById(R.id.biaoqian2);
                    if (mWidth == 1080 && mHeight == 1812) {
                        viewHolder3.tv_title_3.setTextSize(13);

                    }
                    convertView.setTag(viewHolder3);
                    break;
                // Audio row, held in ViewHolder5. Its root LinearLayout gets its height set at
                // bind time.
                case TYPE_4:
                    viewHolder5 = new ViewHolder5();
                    convertView = inflater.inflate(R.layout.listview_adapter_yinpin, null);
                    viewHolder5.ll_yp5 = (LinearLayout) convertView.findViewById(R.id.ll_yp5);
                    viewHolder5.tv_title_5 = (TextView) convertView.findViewById(R.id.tv_title_5);
                    viewHolder5.iv_image_5 = (ImageView) convertView.findViewById(R.id.iv_image_5);
                    viewHolder5.biaoqian1 = (ImageView) convertView.findViewById(R.id.biaoqian1);
                    viewHolder5.biaoqian2 = (ImageView) convertView.findViewById(R.id.biaoqian2);
                    if (mWidth == 1080 && mHeight == 1812) {
                        viewHolder5.tv_title_5.setTextSize(13);
                    }
                    convertView.setTag(viewHolder5);
                    break;
                // External-link row, held in ViewHolder6. Its cover opens a web page.
                case TYPE_5:
                    viewHolder6 = new ViewHolder6();
                    convertView = inflater.inflate(R.layout.listview_adapter_wailian, null);
                    viewHolder6.tv_title_6 = (TextView) convertView.findViewById(R.id.tv_title_6);
                    viewHolder6.iv_image_6 = (ImageView) convertView.findViewById(R.id.iv_image_6);
                    viewHolder6.biaoqian1 = (ImageView) convertView.findViewById(R.id.biaoqian1);
                    viewHolder6.biaoqian2 = (ImageView) convertView.findViewById(R.id.biaoqian2);
                    if (mWidth == 1080 && mHeight == 1812) {
                        viewHolder6.tv_title_6.setTextSize(13);
                    }
                    convertView.setTag(viewHolder6);
                    break;
                // getItemViewType never returns anything outside 0 to 4, so this branch is not
                // reached.
                default:
                    break;
            }
        } else {
            // The ListView only hands back a view from the pool of the same type, so each cast
            // matches the holder created at inflation.
            switch (viewType) {
                case TYPE_1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    // Clearing the text and bitmaps first stops the previous item's picture from
                    // showing while the loader fetches the new one, and leaves unused slots blank.
                    viewHolder1.tv_title_1.setText(null);
                    viewHolder1.iv_image_1.setImageBitmap(null);
                    break;
                case TYPE_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    viewHolder2.tv_title_2.setText(null);
                    viewHolder2.iv_image_2.setImageBitmap(null);
                    break;
                case TYPE_3:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    viewHolder3.tv_title_3.setText(null);
                    // All three gallery slots are cleared, because the next item may have fewer
                    // pictures and only the slots it has are filled again.
                    viewHolder3.iv_image1_3.setImageBitmap(null);
                    viewHolder3.iv_image2_3.setImageBitmap(null);
                    viewHolder3.iv_image3_3.setImageBitmap(null);
                    break;
                case TYPE_4:
                    viewHolder5 = (ViewHolder5) convertView.getTag();
                    viewHolder5.tv_title_5.setText(null);
                    viewHolder5.iv_image_5.setImageBitmap(null);
                    break;
                case TYPE_5:
                    viewHolder6 = (ViewHolder6) convertView.getTag();
                    viewHolder6.tv_title_6.setText(null);
                    viewHolder6.iv_image_6.setImageBitmap(null);
                    break;
                default:
                    break;
            }


        }
        //设置不同item上所需要的资源
        switch (viewType) {
            case TYPE_1:

                // If the stored item is null, binding is skipped and the row keeps the cleared
                // state set above.
                if (list.get(position) != null) {
                    // The row height is mWidth/36*10 with integer division: a width of 1080 gives
                    // 30*10 = 300 px, and 720 gives 200 px.
                    viewHolder1.ll_tw1.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.FILL_PARENT,  mWidth/36 * 10));

                    viewHolder1.tv_title_1.setText(list.get(position).getName().trim());
                    imageLoader.displayImage(list.get(position).getNewsPic().trim(), viewHolder1.iv_image_1,options);
                    // Only newsAttr 5 shows the live badge. Every other TYPE_1 item hides it, so a
                    // recycled row never keeps a stale badge.
                    if (new Integer(list.get(position).getNewsAttr().trim()) == 5) {//直播标识
                        viewHolder1.iv_image_live.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder1.iv_image_live.setVisibility(View.GONE);
                    }
                    // Both badge views become visible when at least one tag exists; with exactly
                    // one tag only the first badge gets an image and the second is left empty. A
                    // null or empty tag list hides both.
                    if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() > 0) {
                        viewHolder1.biaoqian1.setVisibility(View.VISIBLE);
                        viewHolder1.biaoqian2.setVisibility(View.VISIBLE);
                        if (list.get(position).getTaglist().size() == 1) {
                            // With one tag the second badge's bitmap is cleared, so a recycled row
                            // does not keep the earlier item's second badge.
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl().trim(), viewHolder1.biaoqian1, options);
                            viewHolder1.biaoqian2.setImageBitmap(null);
                        } else if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() >= 2) {
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl(), viewHolder1.biaoqian1, options);
                            imageLoader.displayImage(list.get(position).getTaglist().get(1).getImgurl(), viewHolder1.biaoqian2, options);
                        }
                    } else {
                        viewHolder1.biaoqian1.setVisibility(View.GONE);
                        viewHolder1.biaoqian2.setVisibility(View.GONE);
                    }

                }


                break;
            // Video binding: title, a 16:9 cover, a click handler and the badges.
            case TYPE_2:

                if (list.get(position) != null) {
                    viewHolder2.tv_title_2.setText(list.get(position).getName().trim());
                    // The height is mWidth/16*9 with integer division: 1080/16 gives 67, times 9
                    // is 603 px.
                    viewHolder2.iv_image_2.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT, mWidth / 16 * 9
                    ));
                    imageLoader.displayImage(list.get(position).getNewsPic().trim(), viewHolder2.iv_image_2, options);
                    //点击视频封面时，跳转到详情界面，并将该条数据传递过去
                    viewHolder2.iv_image_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, ShowDeatilsActivity.class);
                            // The cast requires MainJsonBean to be Serializable. The detail screen
                            // receives the item under "newsbean", with "tag" set to "isnocollect".
                            intent.putExtra("newsbean", (Serializable) list.get(position));
                            intent.putExtra("tag", "isnocollect");
                            context.startActivity(intent);
                        }
                    });

                    if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() > 0) {
                        viewHolder2.biaoqian1.setVisibility(View.VISIBLE);
                        viewHolder2.biaoqian2.setVisibility(View.VISIBLE);

                        // The same one-tag and two-or-more-tag split as in TYPE_1; with three or
                        // more tags, only the first two are shown.
                        if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() == 1) {
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl(), viewHolder2.biaoqian1, options);
                            viewHolder2.biaoqian2.setImageBitmap(null);
                        } else if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() >= 2) {
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl(), viewHolder2.biaoqian1, options);
                            imageLoader.displayImage(list.get(position).getTaglist().get(1).getImgurl(), viewHolder2.biaoqian2, options);
                        }
                    } else {
                        viewHolder2.biaoqian1.setVisibility(View.GONE);
                        viewHolder2.biaoqian2.setVisibility(View.GONE);

                    }

                }
                break;
            case TYPE_3:
                if (list.get(position) != null) {
                    viewHolder3.tv_title_3.setText(list.get(position).getName().trim());
                    // Only the first gallery image gets the 16:9 height; the second and third keep
                    // the sizes from their layout.
                    viewHolder3.iv_image1_3.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT, mWidth / 16 * 9
                    ));
                    // The slots are filled by picture count: three or more fill all three slots,
                    // exactly two fill two, exactly one fills the first, and an empty list leaves
                    // every slot blank from the recycle step.
                    if (list.get(position).getAtbeanlist().size() >= 3) {
                        imageLoader.displayImage(list.get(position).getAtbeanlist().get(0).getPicPath().trim(), viewHolder3.iv_image1_3, options);
                        imageLoader.displayImage(list.get(position).getAtbeanlist().get(1).getPicPath().trim(), viewHolder3.iv_image2_3, options);
                        imageLoader.displayImage(list.get(position).getAtbeanlist().get(2).getPicPath().trim(), viewHolder3.iv_image3_3, options);
                    } else if (list.get(position).getAtbeanlist().size() > 1 && list.get(position).getAtbeanlist().size() <= 2) {
                        imageLoader.displayImage(list.get(position).getAtbeanlist().get(0).getPicPath().trim(), viewHolder3.iv_image1_3, options);
                        imageLoader.displayImage(list.get(position).getAtbeanlist().get(1).getPicPath().trim(), viewHolder3.iv_image2_3, options);
                    } else if (list.get(position).getAtbeanlist().size() > 0 && list.get(position).getAtbeanlist().size() <= 1) {
                        imageLoader.displayImage(list.get(position).getAtbeanlist().get(0).getPicPath().trim(), viewHolder3.iv_image1_3, options);
                    }
                    // The badges follow the same rules as in the other row types.
                    if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() > 0) {
                        viewHolder3.biaoqian1.setVisibility(View.VISIBLE);
                        viewHolder3.biaoqian2.setVisibility(View.VISIBLE);
                        if (list.get(position).getTaglist().size() == 1) {
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl(), viewHolder3.biaoqian1, options);
                            viewHolder3.biaoqian2.setImageBitmap(null);
                        } else if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() >= 2) {
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl(), viewHolder3.biaoqian1, options);
                            imageLoader.displayImage(list.get(position).getTaglist().get(1).getImgurl(), viewHolder3.biaoqian2, options);
                        }
                    } else {
                        viewHolder3.biaoqian1.setVisibility(View.GONE);
                        viewHolder3.biaoqian2.setVisibility(View.GONE);

                    }

                }
                break;
            case TYPE_4:

                if (list.get(position) != null) {
                    // The audio row uses the same mWidth/36*10 height as the image-text row; for
                    // example, 1080 gives 300 px.
                    viewHolder5.ll_yp5.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.FILL_PARENT, mWidth / 36 * 10
                    ));
                    viewHolder5.tv_title_5.setText(list.get(position).getName().trim());
                    // The cover URL is trimmed before loading, as in TYPE_1 and TYPE_2.
                    imageLoader.displayImage(list.get(position).getNewsPic().trim(), viewHolder5.iv_image_5, options);
                    if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() > 0) {
                        viewHolder5.biaoqian1.setVisibility(View.VISIBLE);
                        viewHolder5.biaoqian2.setVisibility(View.VISIBLE);
                        if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() == 1) {
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl(), viewHolder5.biaoqian1, options);
                            viewHolder5.biaoqian2.setImageBitmap(null);
                        } else if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() >= 2) {
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl(), viewHolder5.biaoqian1, options);
                            imageLoader.displayImage(list.get(position).getTaglist().get(1).getImgurl(), viewHolder5.biaoqian2, options);
                        }

                    } else {
                        viewHolder5.biaoqian1.setVisibility(View.GONE);
                        viewHolder5.biaoqian2.setVisibility(View.GONE);

                    }

                }
                break;
            case TYPE_5:

                // External-link binding: the title, a 16:9 cover and a handler that opens the
                // item's link.
                if (list.get(position) != null) {
                    viewHolder6.tv_title_6.setText(list.get(position).getName().trim());
                    viewHolder6.iv_image_6.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT, mWidth / 16 * 9
                    ));
                    imageLoader.displayImage(list.get(position).getNewsPic().trim(), viewHolder6.iv_image_6, options);
                    //跳转到外链Activity界面，在这个Activity中加载入WebView，显示网页加载界面
                    viewHolder6.iv_image_6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, LoadWebViewActivity.class);
                            intent.putExtra("title", list.get(position).getName());
                            intent.putExtra("loadurl", list.get(position).getNewsArgs1());
                            context.startActivity(intent);
                        }
                    });

                    // These badges also follow the shared rule: both views are hidden when the
                    // item has no tags.
                    if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() > 0) {
                        viewHolder6.biaoqian1.setVisibility(View.VISIBLE);
                        viewHolder6.biaoqian2.setVisibility(View.VISIBLE);
                        if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() == 1) {
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl(), viewHolder6.biaoqian1, options);
                            viewHolder6.biaoqian2.setImageBitmap(null);
                        } else if (list.get(position).getTaglist() != null && list.get(position).getTaglist().size() >= 2) {
                            imageLoader.displayImage(list.get(position).getTaglist().get(0).getImgurl(), viewHolder6.biaoqian1, options);
                            imageLoader.displayImage(list.get(position).getTaglist().get(1).getImgurl(), viewHolder6.biaoqian2, options);
                        }
                    } else {
                        viewHolder6.biaoqian1.setVisibility(View.GONE);
                        viewHolder6.biaoqian2.setVisibility(View.GONE);

                    }

                }
                break;
            default:
                break;
        }


        return convertView;
    }


    /**
     * Holds the views of the image-text row, including the live badge and the root layout whose
     * height is set at bind time.
     */
    private class ViewHolder1 {

        private ImageView iv_image_1, iv_image_live;
        private TextView tv_title_1;
        private ImageView biaoqian1, biaoqian2;
        private LinearLayout ll_tw1;
    }

    /**
     * Holds the views of the video row.
     */
    private class ViewHolder2 {

        private ImageView iv_image_2;
        private TextView tv_title_2;
        private ImageView biaoqian1, biaoqian2;
    }

    /**
     * Holds the views of the gallery row: the title and three image slots.
     */
    private class ViewHolder3 {

        private TextView tv_title_3;
        private ImageView iv_image1_3, iv_image2_3, iv_image3_3;
        private ImageView biaoqian1, biaoqian2;
    }

    private class ViewHolder4 {

        private ImageView iv_img_4;
        private TextView tv_title_4;
    }

    /**
     * Holds the views of the audio row, including the root layout sized at bind time.
     */
    private class ViewHolder5 {

        private ImageView iv_image_5;
        private TextView tv_title_5;
        private ImageView biaoqian1, biaoqian2;
        private LinearLayout ll_yp5;
    }

    /**
     * Holds the views of the external-link row.
     */
    private class ViewHolder6 {

        private ImageView iv_image_6;
        private TextView tv_title_6;
        private ImageView biaoqian1, biaoqian2;
    }


    /**
     * Sizes an image to the screen width minus 20 dp, with a height of three quarters of that
     * width. For example, 1080 px at density 3 gives 1080 - 60 = 1020 wide and 765 high. It edits
     * the view's existing LayoutParams, so the view must already have them.
     */
    private ImageView getImageHW(ImageView imageview) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int px = dip2px(context, 20);
        int width = dm.widthPixels - px;
        int height = (int) (width * 0.75F);

        ViewGroup.LayoutParams parms = imageview.getLayoutParams();
        parms.height = height;
        parms.width = width;
        imageview.setLayoutParams(parms);
        return imageview;

    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating, which rounds positive results to the
     * nearest pixel. For example, 20 dp at density 2.75 is 55.5, which becomes 56.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
