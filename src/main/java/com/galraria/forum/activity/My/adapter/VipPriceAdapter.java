/*
 * Shows one row of VIP pricing where the user picks a month, quarter or year card, sets a quantity
 * on an AccountSub stepper, sees the resulting validity range and buys. setPriceData supplies the
 * single PriceData entry. onBindViewHolder fills the prices and attaches listeners that share
 * selectedDays and dates computed once at bind time. The chosen card is marked by painting its
 * price text #fffe2641, and the purchase and quantity code read that color back. The open button
 * sends card type and count through buyVipCard and, on ret 0, opens PayActivity with the returned
 * order id.
 */
package com.galraria.forum.activity.My.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest2;
import com.galraria.forum.activity.My.EditPersonInfoActivity;
import com.galraria.forum.activity.My.wallet.PayActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.wallet.BuyVipCardEntity;
import com.galraria.forum.entity.wallet.PrivilegesPayPriceEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.DateUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.AccountDeleteDialog;
import com.galraria.forum.wedgit.AccountSub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VipPriceAdapter extends RecyclerView.Adapter {


    private Context context;
    private Boolean isQuarterSelected = false;
    private Boolean isMonthSelected = false;
    private Boolean isCardSelected = false;
    /**
     * Days added to the end-date base for the validity range; each card click and each quantity
     * change overwrites it, so it reflects whichever ran last.
     */
    private int selectedDays;
    /**
     * Order id from a successful buyVipCard response, passed to PayActivity under the "pay_info"
     * extra.
     */
    private int payOrderId;
    private ApiRequest2<BuyVipCardEntity> apiRequest;
    /**
     * Card code set by the quantity listener, using the same codes cardTypeOf returns: 1 month, 2
     * quarter, 3 year.
     */
    private int cardType;
    /**
     * Kept in a field so its own button listeners can reach it to dismiss it.
     */
    private AccountDeleteDialog confirmDialog;

    /**
     * Holds at most one entry; setPriceData replaces it and getItemCount is fixed at 1.
     */
    List<PrivilegesPayPriceEntity.PriceData> priceList;

    public VipPriceAdapter(Context context) {
        this.context = context;
        priceList = new ArrayList<>();
        apiRequest = new ApiRequest2<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every position, since the adapter has a single row type.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_vip_privileges, parent, false);
        return new VipPriceViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // All binding, including date parsing that can throw ParseException, sits in this try.
        // Before setPriceData runs, get(0) throws and the catch leaves the inflated row unfilled.
        try {
            final PrivilegesPayPriceEntity.PriceData priceData = priceList.get(position);
            final VipPriceViewHolder viewHolder = (VipPriceViewHolder) holder;

            // Prices are shown as the getters' values prefixed with the yuan sign, with no
            // formatting applied here.
            viewHolder.yearPriceText.setText("￥" + priceData.getVip_year_price());
            viewHolder.quarterPriceText.setText("￥" + priceData.getVip_quarter_price());
            viewHolder.monthPriceText.setText("￥" + priceData.getVip_month_price());

            // The month card's monthly average is its own price; quarter and year show the
            // per-month figures carried in PriceData.
            viewHolder.monthMonthlyPriceText.setText("月均" + priceData.getVip_month_price() + "元");
            viewHolder.quarterMonthlyPriceText.setText("月均" + priceData.getVip_quarter_price_per_month() + "元");
            viewHolder.yearMonthlyPriceText.setText("月均" + priceData.getVip_year_price_per_month() + "元");



            // Formatting and parsing back drops the time of day, so 14:30 today becomes 00:00
            // today and day additions land on whole dates.
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = formatter.format(System.currentTimeMillis());
            final Date currentDates = formatter.parse(currentDate);
            // The validity time is parsed with the same pattern; text that doesn't fit makes parse
            // throw and skips the rest of the binding.
            String vipDate = DateUtils.formatDate(priceData.getVip_validity_time());
            final Date vipValidityTime = formatter.parse(vipDate); // 会员时间

            // Defaults for the first range shown: one year counted from today and one year counted
            // from the current validity date.
            Date currentYearDates = addDays(currentDates, 365);// 当前时间+365
            Date vipYearDates = addDays(vipValidityTime, 365);//  会员时间+365

            final String currentDateText = formatter.format(currentYearDates);
            final String vipYearDate = formatter.format(vipYearDates);

            // The start shown is always today. With is_meet_vip 1 the end is counted from the
            // existing validity date, otherwise from today.
            if (priceData.getIs_meet_vip() == 1) {
                Date vipOpenSucceed = addDays(vipValidityTime, selectedDays);
                String openSucceedDate = formatter.format(vipOpenSucceed);
                viewHolder.validityDateText.setText(currentDate + "至" + vipYearDate);
            } else {
                viewHolder.validityDateText.setText(currentDate + "至" + currentDateText);
            }

            // Each card listener paints its own icon and price as chosen and the other two back to
            // #222222, so after any click exactly one card is highlighted.
            viewHolder.monthCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewHolder.monthAffordIcon.setImageResource(R.mipmap.select_vip_card);
                    viewHolder.monthPriceText.setTextColor(Color.parseColor("#fffe2641"));
                    viewHolder.yearAffordIcon.setImageResource(R.mipmap.price_unselect);
                    viewHolder.yearPriceText.setTextColor(Color.parseColor("#222222"));
                    viewHolder.quarterAffordIcon.setImageResource(R.mipmap.price_unselect);
                    viewHolder.quarterPriceText.setTextColor(Color.parseColor("#222222"));

                    // A month counts as 30 days, so a quantity of 2 gives 60; a quantity of 0 adds
                    // nothing and the end equals the base date.
                    selectedDays = viewHolder.accountSub.getNumber() * 30;
                    isCardSelected = true;
                    isMonthSelected = false;
                    isQuarterSelected = false;
                    Date currentMonthDates = addDays(currentDates, selectedDays);
                    String currentMonthDate = formatter.format(currentMonthDates);
                    if (priceData.getIs_meet_vip() == 1) {
                        Date vipMonthDates = addDays(vipValidityTime, selectedDays);
                        String vipMonthDate = formatter.format(vipMonthDates);
                        viewHolder.validityDateText.setText(currentDate + "至" + vipMonthDate);
                        // The button label switches to renewal wording for existing members and to
                        // buy-now wording otherwise.
                        viewHolder.openButton.setText("续费购买");
                    } else {
                        viewHolder.validityDateText.setText(currentDate + "至" + currentMonthDate);
                        viewHolder.openButton.setText("立即购买");
                    }

                }
            });

            viewHolder.quarterCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewHolder.quarterAffordIcon.setImageResource(R.mipmap.select_vip_card);
                    viewHolder.quarterPriceText.setTextColor(Color.parseColor("#fffe2641"));
                    viewHolder.yearAffordIcon.setImageResource(R.mipmap.price_unselect);
                    viewHolder.yearPriceText.setTextColor(Color.parseColor("#222222"));
                    viewHolder.monthAffordIcon.setImageResource(R.mipmap.price_unselect);
                    viewHolder.monthPriceText.setTextColor(Color.parseColor("#222222"));

                    // A quarter counts as 90 days, so a quantity of 2 gives 180.
                    selectedDays = viewHolder.accountSub.getNumber() * 30 * 3;
                    Date currentQuarterDates = addDays(currentDates, selectedDays);
                    String currentQuarterDate = formatter.format(currentQuarterDates);

                    if (priceData.getIs_meet_vip() == 1) {
                        Date vipQuarterDates = addDays(vipValidityTime, selectedDays);
                        String vipQuarterDate = formatter.format(vipQuarterDates);

                        viewHolder.validityDateText.setText(currentDate + "至" + vipQuarterDate);
                    } else {
                        viewHolder.validityDateText.setText(currentDate + "至" + currentQuarterDate);
                    }
                }
            });

            viewHolder.yearCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.yearAffordIcon.setImageResource(R.mipmap.select_vip_card);
                    viewHolder.yearPriceText.setTextColor(Color.parseColor("#fffe2641"));
                    viewHolder.quarterAffordIcon.setImageResource(R.mipmap.price_unselect);
                    viewHolder.quarterPriceText.setTextColor(Color.parseColor("#222222"));
                    viewHolder.monthAffordIcon.setImageResource(R.mipmap.price_unselect);
                    viewHolder.monthPriceText.setTextColor(Color.parseColor("#222222"));

                    // A year counts as 365 days, so a quantity of 3 gives 1095.
                    selectedDays = viewHolder.accountSub.getNumber() * 365;
                    Date currentYearDates = addDays(currentDates, selectedDays);
                    String currentYearDate = formatter.format(currentYearDates);

                    if (priceData.getIs_meet_vip() == 1) {
                        Date vipYearDates = addDays(vipValidityTime, selectedDays);
                        String vipYearDate = formatter.format(vipYearDates);

                        viewHolder.validityDateText.setText(currentDate + "至" + vipYearDate);
                    } else {
                        viewHolder.validityDateText.setText(currentDate + "至" + currentYearDate);
                    }
                }
            });

            viewHolder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that AppUtils.isFastClick reports as too quick are ignored.
                    if(!AppUtils.isFastClick()){
                        // Buying requires join_status_me 1; any other value shows the dialog that
                        // leads to the profile editor.
                        if (priceData.getJoin_status_me() == 1) {
                            if (viewHolder.accountSub.getNumber() > 0) {
                                // The card type is read from the highlight color at tap time, so
                                // with no card clicked yet the year code 3 is sent.
                                apiRequest.buyVipCard(cardTypeOf(viewHolder), viewHolder.accountSub.getNumber(), new ResultCallback2<BuyVipCardEntity>() {
                                    @Override
                                    public void onSuccess(BuyVipCardEntity response) {

                                        // Delegates to handlePayEntity, which also calls the base
                                        // onSuccess.
                                        handlePayEntity(response);
                                    }

                                    @Override
                                    public void onBefore(Request request) {
                                        super.onBefore(request);
                                    }

                                    @Override
                                    public void onAfter() {
                                        super.onAfter();
                                    }

                                    @Override
                                    public void onError(Request request, Exception e, int code) {
                                        super.onError(request, e, code);
                                    }

                                    // Runs on success: on ret 0 it stores the order id and starts
                                    // PayActivity with it.
                                    public void handlePayEntity(BuyVipCardEntity buyVipCardEntity) {
                                        super.onSuccess(buyVipCardEntity);
                                        Log.e("", "" + cardTypeOf(holder));
                                        // Only ret 0 opens payment; other results do nothing
                                        // visible here.
                                        if (buyVipCardEntity.getRet() == 0) {
                                            payOrderId = buyVipCardEntity.getData();
                                            Intent payIntent = new Intent(context, PayActivity.class);
                                            payIntent.putExtra("pay_info", payOrderId);
                                            context.startActivity(payIntent);
                                        }
                                    }
                                });

                            } else {
                                // With a count of 0 no request is sent, and the range text resets
                                // to today through the current validity date.
                                viewHolder.validityDateText.setText(currentDate + "至" + DateUtils.formatDate(priceData.getVip_validity_time()));
                            }
                        } else {
                            // A new dialog is built on each tap, and the field is pointed at it so
                            // the listeners below dismiss this one.
                            confirmDialog = new AccountDeleteDialog(context);
                            confirmDialog.showInfo("您尚未入驻交友平台，需要先完善自己的交友资料哦！", "去完善", "取消");
                            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });

                            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    // Enterprise accounts get a toast instead of the profile
                                    // editor.
                                    if (UserManager.getInstance().getBaseSetting().getIs_enterprise() == 1) {
                                        Toast.makeText(context, context.getResources().getString(R.string.is_enterprise_message), Toast.LENGTH_LONG).show();
                                    } else {
                                        Intent intent = new Intent(context, EditPersonInfoActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }

                }
            });

            // Runs on each stepper change; number is the new quantity and drives the same day
            // arithmetic as the card clicks.
            viewHolder.accountSub.setOnChangeValueListener(new AccountSub.OnChangeValueListener() {
                @Override
                public void onChangeValue(int number, int position) throws ParseException {
                    // Below 1 the button is dimmed and made unclickable; from 1 up it is restored
                    // and the range recomputed.
                    if (viewHolder.accountSub.getNumber() < 1) {
                        viewHolder.openButton.setClickable(false);
                        viewHolder.openButton.setBackgroundResource(R.color.color_60_ff9393);
                        Log.e("changeColor", "success");

                    } else {
                        viewHolder.openButton.setClickable(true);
                        viewHolder.openButton.setBackgroundResource(R.color.color_ff9393);

                        // Re-derives the day count from whichever card is highlighted; with none
                        // highlighted it takes the year branch.
                        if (viewHolder.quarterPriceText.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
                            // Same 90-day quarter as the click listener, so 2 quarters give 180
                            // days here too.
                            selectedDays = number * 30 * 3;
                            viewHolder.quarterPriceText.setSelected(true);
                            viewHolder.monthPriceText.setSelected(false);
                            viewHolder.yearPriceText.setSelected(false);
                            // Stores the same code cardTypeOf would return for the current
                            // highlight.
                            cardType = 2;
                        } else if (viewHolder.monthPriceText.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
                            selectedDays = number * 30;
                            viewHolder.monthPriceText.setSelected(true);
                            viewHolder.quarterPriceText.setSelected(false);
                            viewHolder.yearPriceText.setSelected(false);
                            cardType = 1;
                        } else {
                            viewHolder.yearPriceText.setSelected(true);
                            viewHolder.monthPriceText.setSelected(false);
                            viewHolder.quarterPriceText.setSelected(false);
                            selectedDays = number * 365;
                            cardType = 3;
                        }
                        // Same rule as the card clicks: the end is counted from the validity date
                        // for members and from today otherwise.
                        if (priceData.getIs_meet_vip() == 1) {
                            Date currentAddDate = addDays(vipValidityTime, selectedDays);
                            String vipCurrentDate = formatter.format(currentAddDate);
                            viewHolder.validityDateText.setText(currentDate + "至" + vipCurrentDate);
                        } else {
                            Date currentAddDate = addDays(currentDates, selectedDays);
                            String vipCurrentDate = formatter.format(currentAddDate);
                            viewHolder.validityDateText.setText(currentDate + "至" + vipCurrentDate);
                        }
                    }

                }
            });

        } catch (Exception e) {
            // Any failure while binding is only printed, leaving the row partly bound and its
            // listeners possibly unattached.
            e.printStackTrace();
        }
    }

    /**
     * 计算当前的SelectedView VIP 类型
     *
     * @param holder VipPriceViewHolder
     * @return int, quarterCard: 2, monthCard: 1, yearCard: 3,
     */
    private int cardTypeOf(RecyclerView.ViewHolder holder) {
        VipPriceViewHolder viewHolder = (VipPriceViewHolder) holder;
        // Depends on the exact color the click listeners set; any other color, including the
        // layout's initial one, counts as year.
        if (viewHolder.quarterPriceText.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
            return 2;
        } else if (viewHolder.monthPriceText.getCurrentTextColor() == Color.parseColor("#fffe2641")) {
            return 1;
        } else {
            return 3;
        }
    }

    private static Date addDays(Date date, long num) {
        // num is a long, so the product is computed in long. 30 days is 2,592,000,000 ms, above
        // Integer.MAX_VALUE, which int arithmetic would overflow.
        long rel = date.getTime() + num * 24 * 60 * 60 * 1000;
        return new Date(rel);

    }

    public void setPriceData(PrivilegesPayPriceEntity.PriceData priceList) {
        // A null argument leaves the current data and the row unchanged.
        if (priceList != null) {
            this.priceList.clear();
            // Wraps the single PriceData so the list holds exactly that one entry.
            this.priceList.addAll(Collections.singleton(priceList));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, whether or not price data has arrived.
        return 1;
    }

    /**
     * Looks up every view of the price row once; the listeners in onBindViewHolder reach them
     * through this holder.
     */
    public class VipPriceViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout yearCardLayout, quarterCardLayout, monthCardLayout;  // 年卡，季卡，月卡
        ImageView yearCardIcon, quarterCardIcon, monthCardIcon;             // 年卡，季卡，月卡 Icon
        ImageView reduceButton, addButton;                                  // 减，加
        TextView yearCardName, quarterCardName, monthCardName;              // 年，季，月卡名称
        TextView accountText, validityText;                                 // 数量，有效期
        AccountSub accountSub;                                              // 加减布局
        TextView validityDateText;                                          // 有效期至
        TextView yearMonthlyPriceText, quarterMonthlyPriceText, monthMonthlyPriceText;  // 月均价格
        TextView yearPriceText, quarterPriceText, monthPriceText;           // 年，季，月，价格
        ImageView yearAffordIcon, quarterAffordIcon, monthAffordIcon;       // 年，季，月，是否选中
        Button openButton;                                                  // 开通服务

        public VipPriceViewHolder(View itemView) {
            super(itemView);
            yearCardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_year_card);
            quarterCardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_quarter_card);
            monthCardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_month_card);
            yearCardIcon = (ImageView) itemView.findViewById(R.id.iv_card_year);
            quarterCardIcon = (ImageView) itemView.findViewById(R.id.iv_card_quarter);
            monthCardIcon = (ImageView) itemView.findViewById(R.id.iv_card_month);
            reduceButton = (ImageView) itemView.findViewById(R.id.iv_reduce);
            addButton = (ImageView) itemView.findViewById(R.id.iv_add);
            yearCardName = (TextView) itemView.findViewById(R.id.tv_year_card_name);
            quarterCardName = (TextView) itemView.findViewById(R.id.tv_quarter_card_name);
            monthCardName = (TextView) itemView.findViewById(R.id.tv_month_card_name);
            accountText = (TextView) itemView.findViewById(R.id.tv_card_account);
            validityText = (TextView) itemView.findViewById(R.id.tv_validity);

            accountSub = (AccountSub) itemView.findViewById(R.id.as_buy);
            // The stepper allows 0 to 30 in steps of 1 and starts at 0, so the open button's count
            // check fails until the user raises it; limit warnings are ignored.
            accountSub.setBuyMax(30).setInventory(50).setCurrentNumber(0).setStep(1).setBuyMin(0).setOnWarnListener(new AccountSub.OnWarnListener() {
                @Override
                public void onWarningForInventory(int i) {

                }

                @Override
                public void onWarningForBuyMax(int i) {

                }

                @Override
                public void onWarningForBuyMin(int i) {

                }
            });

            validityDateText = (TextView) itemView.findViewById(R.id.tv_validity_date);
            yearMonthlyPriceText = (TextView) itemView.findViewById(R.id.tv_yearCard_monthlyAverage_price);
            quarterMonthlyPriceText = (TextView) itemView.findViewById(R.id.tv_quarterCard_monthlyAverage_price);
            monthMonthlyPriceText = (TextView) itemView.findViewById(R.id.tv_monthCard_monthlyAverage_price);
            yearPriceText = (TextView) itemView.findViewById(R.id.tv_yearCard_price);
            quarterPriceText = (TextView) itemView.findViewById(R.id.tv_quarterCard_price);
            monthPriceText = (TextView) itemView.findViewById(R.id.tv_monthCard_price);

            yearAffordIcon = (ImageView) itemView.findViewById(R.id.iv_yearCard_afford);
            quarterAffordIcon = (ImageView) itemView.findViewById(R.id.iv_quarterCard_afford);
            monthAffordIcon = (ImageView) itemView.findViewById(R.id.iv_monthCard_afford);
            openButton = (Button) itemView.findViewById(R.id.btn_open_immediately);
        }
    }
}
