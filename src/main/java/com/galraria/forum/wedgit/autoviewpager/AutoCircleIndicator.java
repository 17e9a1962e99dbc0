/*
 * Draws a row of small dot views, one per real item of an AutoViewPager's BannerPagerAdapter, and
 * highlights the dot for the current page. setViewPager must be called after the pager has its
 * adapter: it builds the dots, registers this view as a page listener and selects the starting
 * dot. On each page change, onPageSelected maps the pager's large virtual position back to a real
 * index, swaps background drawables and runs two shared animators, one on the new dot and the
 * other on the old one. Sizes, margins, drawables and animators come from XML attributes, with
 * fallbacks filled in during construction.
 */
package com.galraria.forum.wedgit.autoviewpager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.galraria.forum.R;

public class AutoCircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

  private AutoViewPager viewPager;
  /**
   * -1 marks a dimension not given in XML; applyDefaults replaces it with 5dp.
   */
  private int horizontalMargin = -1;
  private int indicatorWidth = -1;
  private int indicatorHeight = -1;
  private int inAnimatorResId = R.animator.scale_with_alpha;
  /**
   * 0 means no out animator was given, so applyDefaults reuses the in animator played backwards.
   */
  private int outAnimatorResId = 0;
  private int selectedDrawableResId = R.drawable.white_radius;
  private int unselectedDrawableResId = R.drawable.white_radius;
  private Animator inAnimator;
  private Animator outAnimator;
  /**
   * Index of the highlighted child view, a real item index rather than a pager position.
   */
  private int currentPosition = 0;

  public AutoCircleIndicator(Context context) {
    super(context);
    init(context, null);
  }

  public AutoCircleIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    // Attributes are read first so that applyDefaults replaces only the values still at their -1
    // or 0 markers.
    initAttrs(context, attrs);
    applyDefaults(context);
  }

  private void initAttrs(Context context, AttributeSet attrs) {
    if (attrs == null) {
      return;
    }

    // Each value is read by its index in the styleable array, and the TypedArray is recycled once
    // all are read.
    TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.AutoCircleIndicator);
    indicatorWidth =
            typeArray.getDimensionPixelSize(6, -1);
    indicatorHeight =
            typeArray.getDimensionPixelSize(4, -1);
    horizontalMargin =
            typeArray.getDimensionPixelSize(5, -1);

    inAnimatorResId =
            typeArray.getResourceId(0, R.animator.scale_with_alpha);
    outAnimatorResId =
            typeArray.getResourceId(1, 0);

    selectedDrawableResId =
            typeArray.getResourceId(2, R.drawable.white_radius);

    // With no unselected drawable given, the selected one is reused, so both states share a
    // background.
    unselectedDrawableResId =
            typeArray.getResourceId(3,
                    selectedDrawableResId);

    typeArray.recycle();
  }

  private void applyDefaults(Context context) {
    // For example, at density 1.5 the 5dp fallback becomes (int)(7.5 + 0.5) = 8 pixels.
    indicatorWidth = indicatorWidth < 0 ? dpToPx(5.0F) : indicatorWidth;

    indicatorHeight = indicatorHeight < 0 ? dpToPx(5.0F) : indicatorHeight;

    horizontalMargin = horizontalMargin < 0 ? dpToPx(5.0F) : horizontalMargin;

    inAnimatorResId = (inAnimatorResId == 0) ? R.animator.scale_with_alpha : inAnimatorResId;
    inAnimator = AnimatorInflater.loadAnimator(context, inAnimatorResId);
    if (outAnimatorResId != 0) {
      outAnimator = AnimatorInflater.loadAnimator(context, outAnimatorResId);
    } else {
      // Loading the resource a second time yields a separate Animator, so the in and out
      // animations can target different dots at once.
      outAnimator = AnimatorInflater.loadAnimator(context, inAnimatorResId);
      outAnimator.setInterpolator(new ReverseInterpolator());
    }

    selectedDrawableResId =
            (selectedDrawableResId == 0) ? R.drawable.white_radius : selectedDrawableResId;
    unselectedDrawableResId =
            (unselectedDrawableResId == 0) ? selectedDrawableResId : unselectedDrawableResId;
  }

  @Deprecated
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener customPageChangeListener) {
    // setViewPager must have run first, or this throws.
    if (viewPager == null) {
      throw new NullPointerException("can not find Viewpager , setViewPager first");
    }
    // The listener is removed before it is added, presumably to avoid registering it twice when this
    // method is called again.
    viewPager.removeOnPageChangeListener(customPageChangeListener);
    viewPager.addOnPageChangeListener(customPageChangeListener);
  }

  @Override
  public void onPageSelected(int position) {

    if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
      return;
    }
    // Both animators are shared across all dots, so a running one is ended before it is pointed at
    // a new target.
    if (outAnimator.isRunning()) {
      outAnimator.end();
    }
    if (inAnimator.isRunning()) {
      inAnimator.end();
    }
    View currentIndicator = getChildAt(currentPosition);
    currentIndicator.setBackgroundResource(unselectedDrawableResId);
    outAnimator.setTarget(currentIndicator);
    outAnimator.start();

    // Pager positions are virtual; with 3 real items, position 1001 maps to dot 2.
    currentPosition = position % viewPager.getAutoAdapter().getRealCount();
    View selectedIndicator = getChildAt(currentPosition);
    selectedIndicator.setBackgroundResource(selectedDrawableResId);
    inAnimator.setTarget(selectedIndicator);
    inAnimator.start();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  public void setViewPager(AutoViewPager viewPager) {
    this.viewPager = viewPager;
    // The pager's adapter must already be a BannerPagerAdapter, since getAutoAdapter is
    // dereferenced here.
    currentPosition = viewPager.getAutoAdapter().getRealPosition();
    // The dots must exist before onPageSelected below, which looks them up with getChildAt.
    createIndicators(viewPager);
    // Removing first keeps repeated calls from registering this indicator twice.
    this.viewPager.removeOnPageChangeListener(this);
    this.viewPager.addOnPageChangeListener(this);
    onPageSelected(currentPosition);
  }

  private void createIndicators(AutoViewPager viewPager) {
    removeAllViews();
    if (viewPager.getAdapter() == null) {
      return;
    }
    int count = viewPager.getAutoAdapter().getRealCount();
    if (count <= 0) {
      return;
    }

    // Each dot starts unselected; onPageSelected then highlights one.
    for (int i = 0; i < count; i++) {
      addIndicator(unselectedDrawableResId, outAnimator);
    }
  }

  private void addIndicator(int backgroundDrawableId, Animator animator) {
    // The single shared animator is ended and retargeted for every new dot, so after the loop only
    // the last dot is still animating.
    if (animator.isRunning()) {
      animator.end();
    }
    View Indicator = new View(getContext());
    Indicator.setBackgroundResource(backgroundDrawableId);
    addView(Indicator, indicatorWidth, indicatorHeight);
    LayoutParams lp = (LayoutParams) Indicator.getLayoutParams();
    lp.leftMargin = horizontalMargin;
    lp.rightMargin = horizontalMargin;
    Indicator.setLayoutParams(lp);
    animator.setTarget(Indicator);
    animator.start();
  }

  public int dpToPx(float dp) {
    float scale = getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel.
    return (int) (dp * scale + 0.5F);
  }

  private class ReverseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float value) {
      // Maps 0 to 1 and 1 to 0, for example 0.25 to 0.75, so an animator using it plays backwards.
      return Math.abs(1.0F - value);
    }
  }
}
