/*
 * Builds a settings-style row from XML attributes: an optional left icon, a title to its right, an
 * optional bottom divider and an optional right arrow. The constructor reads the attributes first,
 * then setUpText creates and adds the child views once. After that, showArrow and hideArrow only
 * toggle the arrow's visibility. Any exception while building is caught and ignored.
 */
package com.braritra.jxj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.braritra.jxj.R;

/**
 * 用于设置 图标-标题-箭头 细节
 */
public class InfoRelativeLayout extends RelativeLayout {
  /**
   * Id given to the icon so the title can be placed RIGHT_OF it. The title uses this rule even
   * when no icon is added.
   */
  private final int IMAGEID=R.id.id_icon;
  private TextView tv_attr;
  private ImageView iv_icon;
  private ImageView iv_arrow;
  private String attr;
  private int image_id;
  /**
   * Title size in sp. No attribute sets it, so it is always 16.
   */
  private int attr_size=16;//默认为 16
  private Context ctx;
  /**
   * Flags read from the styleable. underlineMargin only decides whether the divider's right margin
   * is set, and that margin is 0 dp.
   */
  private boolean hasArrow,hasUnderline,underlineMargin;
  private View view;
  public InfoRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    ctx=context;
    setupAttributes(attrs);
    setUpText();
  }

  private void setupAttributes(AttributeSet attrs) {
    TypedArray a = getContext().getTheme().obtainStyledAttributes(
        attrs, R.styleable.InfoRelativeLayout, 0, 0);
    try { // 读取自定义的属性（按 styleable 中的下标）
      // Index 3 is not read here. Index 1 defaults to 0, which setUpText treats as having no icon.
      attr=a.getString(0);
      image_id = a.getResourceId(1,0);
      hasArrow=a.getBoolean(2, false);
      hasUnderline=a.getBoolean(4, false);
      underlineMargin=a.getBoolean(5, false);

    } finally {
      a.recycle();
    }

  }

  private void setUpText() {

    try {
      // When Helper.isNotEmpty rejects the title, nothing below runs, so no icon, divider or arrow
      // is added either.
      if(Helper.isNotEmpty(attr)){
        if(Helper.isNull(iv_icon)){ // 设置图片（自定义属性）可以没有
          iv_icon=new ImageView(ctx);
        }
        // With image_id 0 the icon is not added. The title's RIGHT_OF rule then points at no
        // sibling, which RelativeLayout ignores, so the title sits at the left edge with only its
        // 9 dp margin.
        if(image_id!=0){
          iv_icon.setImageResource(image_id);
          RelativeLayout.LayoutParams lp_img=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          lp_img.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
          lp_img.leftMargin= ResourceHelper.getPxFromDip(19);
          lp_img.addRule(RelativeLayout.CENTER_VERTICAL);
          iv_icon.setId(IMAGEID);
          addView(iv_icon, lp_img);
        }
        if(Helper.isNull(tv_attr)){
          tv_attr=new TextView(ctx);
        }
        tv_attr.setText(attr);
        tv_attr.setTextColor(ctx.getResources().getColor(R.color.main_text_color));
        tv_attr.setTextSize(TypedValue.COMPLEX_UNIT_SP, attr_size);
        RelativeLayout.LayoutParams lp_attr=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_attr.addRule(RelativeLayout.RIGHT_OF,IMAGEID);
        lp_attr.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_attr.leftMargin= ResourceHelper.getPxFromDip(9);
        addView(tv_attr, lp_attr);

        if(hasUnderline){
          // The divider is 0.5 dp tall, full width and pinned to the bottom. Both branches and the
          // underlineMargin case set 0 dp margins, so it spans edge to edge.
          RelativeLayout.LayoutParams lp_line=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.Dp2Px(0.5f));
          if(image_id==0){
            lp_line.leftMargin= ResourceHelper.getPxFromDip(0);
          }else {lp_line.leftMargin=ResourceHelper.getPxFromDip(0);}
          if(underlineMargin){
            lp_line.rightMargin= ResourceHelper.getPxFromDip(0);
          }
          lp_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          view=new View(ctx);
          view.setBackgroundColor(ctx.getResources().getColor(R.color.line_color));
          addView(view, lp_line);
        }

        if(hasArrow){
          if(Helper.isNull(iv_arrow)){ // 设置图片（自定义属性）可以没有
            iv_arrow=new ImageView(ctx);
          }
          // The arrow drawable is looked up by its resource name through ResourceHelper.
          iv_arrow.setImageResource(ResourceHelper.getImageResId("iv_arrow"));
          RelativeLayout.LayoutParams lp_arrow=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          lp_arrow.addRule(RelativeLayout.CENTER_VERTICAL);
          lp_arrow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          lp_arrow.rightMargin= ResourceHelper.getPxFromDip(19);
          addView(iv_arrow, lp_arrow);
        }

      }
    } catch (Exception e) {

    }

  }

  /**
   * Does nothing unless hasArrow was set, since iv_arrow is only created then.
   */
  public void showArrow(){
    if(Helper.isNotNull(iv_arrow)){
      iv_arrow.setVisibility(VISIBLE);
    }
  }

  /**
   * GONE removes the arrow from layout, unlike INVISIBLE, so it takes no space.
   */
  public void hideArrow(){
    if(Helper.isNotNull(iv_arrow)){
      iv_arrow.setVisibility(GONE);
    }
  }

}
