/*
 * Holds fixed integer resource ids, grouped by kind into nested holder classes: one layout, one
 * drawable, four strings, and a styleable attribute array with its index constants. The index
 * constants are positions within the PagerSlidingTabStrip array, so attribute values read with
 * that array are picked out by them, and the array order and index values must stay in step.
 */
package com.astuetz.pagerstrip;

public final class AppResources
{
  public AppResources()  {  }

  /** 布局常量 */
  public static final class LayoutIds
  {
    public static final int psts_tab = 0x7f03009f;   //包含定义布局的资源文件的id
  }

  /** 图片常量 */
  public static final class DrawableIds
  {
    public static final int psts_background_tab = 0x7f02010e;  // 背景的id
  }


  /**　字符串类型常量 */
  public static final class StringIds
  {
    public static final int bold               = 0x7f0e0052;
    public static final int italic             = 0x7f0e0053;
    public static final int normal             = 0x7f0e0011;
    public static final int psts_tab_title     = 0x7f0e0227;
  }

  /** 样式 */
  public static final class Styleable
  {
    /**
     * Attribute ids in the order the index constants below assume; values read with this array
     * come back at the same positions, so inserting or reordering an entry shifts every later
     * index.
     */
    public static final int[] PagerSlidingTabStrip = {
      0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3,
			0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7,
			0x7f0100c8, 0x7f0100c9, 0x7f0100ca, 0x7f0100cb,
			0x7f0100cc, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf,
			0x7f0100d0
    };
    /**
     * Indexes 0 through 16 cover all seventeen array entries, with 16, TextSelectedStyle, being
     * the last slot.
     */
    public static final int PagerSlidingTabStrip_pstsIndicatorColor               = 0; 
    public static final int PagerSlidingTabStrip_pstsUnderlineColor               = 1;
    public static final int PagerSlidingTabStrip_pstsDividerColor                 = 2;
    public static final int PagerSlidingTabStrip_pstsDividerWidth                 = 3;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight              = 4;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight              = 5;
    public static final int PagerSlidingTabStrip_pstsDividerPadding               = 6;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight         = 7;
    public static final int PagerSlidingTabStrip_pstsScrollOffset                 = 8;
    public static final int PagerSlidingTabStrip_pstsTabBackground                = 9;
    public static final int PagerSlidingTabStrip_pstsShouldExpand                 = 10;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps                  = 11;
    public static final int PagerSlidingTabStrip_pstsPaddingMiddle                = 12;
    public static final int PagerSlidingTabStrip_pstsTextColorSelected            = 13;
    public static final int PagerSlidingTabStrip_pstsTextAlpha                    = 14;
    public static final int PagerSlidingTabStrip_pstsTextStyle                    = 15;
    public static final int PagerSlidingTabStrip_pstsTextSelectedStyle            = 16;
  }
}
