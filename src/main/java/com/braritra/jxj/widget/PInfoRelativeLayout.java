/*
 * Builds a simpler row from XML attributes: a title at the left, an optional inset bottom divider
 * and an optional right arrow, with no icon. The constructor reads the attributes, then setUpText
 * adds the children once. If the title attribute is null or empty, nothing is added. Any exception
 * while building is caught and ignored.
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

import com.jalnoren.android.fw.helper.ResourceHelper;
import com.braritra.jxj.R;

/**
 * 用于设置 标题-箭头 细节
 */
public class PInfoRelativeLayout extends RelativeLayout {

  private TextView tv_name;
  private ImageView iv_arrow;
  private String name;
  /**
   * Title size in sp. No attribute sets it, so it stays 14.
   */
  private int attr_size=14;//默认为 14
  private Context ctx;
  private boolean  hasArrow,hasUnderline;
  private View view;
  public PInfoRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    ctx=context;
    setupAttributes(attrs);
    setUpText();
  }
  private void setupAttributes(AttributeSet attrs) {
    TypedArray a = getContext().getTheme().obtainStyledAttributes(
        attrs, R.styleable.PInfoRelativeLayout, 0, 0);
    try { // 读取自定义的属性（按 styleable 中的下标）
      name=a.getString(0);
      // Index 2 is not read. Only the title, the arrow flag and the underline flag come from the
      // styleable.
      hasArrow=a.getBoolean(1, false);
      hasUnderline=a.getBoolean(3, false);
    } finally {
      a.recycle();
    }

  }
  private void setUpText() {
    try {
      if(name!=null&&!"".equals(name)){
        if(tv_name==null){
          tv_name=new TextView(ctx);
        }
        tv_name.setText(name);
        tv_name.setTextColor(ctx.getResources().getColor(R.color.main_text_color));
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, attr_size);
        RelativeLayout.LayoutParams lp_attr=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp_attr.addRule(RelativeLayout.CENTER_VERTICAL);
        // 19 dp from the left, matching the divider's inset and the arrow's right margin.
        lp_attr.leftMargin= ResourceHelper.getPxFromDip(19);
        addView(tv_name, lp_attr);

        if(hasUnderline){
          // Unlike InfoRelativeLayout's divider, this one is inset 19 dp on both sides and stays
          // 0.5 dp tall at the bottom.
          RelativeLayout.LayoutParams lp_line=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.Dp2Px(0.5f));
            lp_line.leftMargin= ResourceHelper.getPxFromDip(19);
          lp_line.rightMargin= ResourceHelper.getPxFromDip(19);
          lp_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          view=new View(ctx);
          view.setBackgroundColor(ctx.getResources().getColor(R.color.line_color));
          addView(view, lp_line);
        }

        if(hasArrow){
          if(iv_arrow==null){ // 设置图片（自定义属性）可以没有
            iv_arrow=new ImageView(ctx);
          }
          // This class has no method to show or hide the arrow later, so hasArrow fixes it at
          // inflation.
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

}
