/*
 * Bottom dialog that opens one red packet: the envelope id travels in the fragment arguments, and
 * the open button sends it to the server. A successful reply shows the prize and is also posted on
 * the app bus so other screens can react. The views are looked up and wired in onViewCreated,
 * which is why the three init hooks stay empty.
 */
package com.galraria.forum.wedgit.dialog.RedPacketDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest2;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.my.OpenRedPacketEntity;

/**
 * 拆红包:点"拆"后显示奖品,并把拆开的红包发到总线上,红包列表据此更新这一行
 */
public class OpenRedPacketDialog extends FullWidthBottomDialog {

    private TextView resultText;
    private Button openButton;

    /**
     * The id is kept in the arguments rather than in a field, so it survives the fragment being
     * recreated; this key must match the one the click handler reads.
     */
    public static OpenRedPacketDialog newInstance(int userEnvelopeId) {
        OpenRedPacketDialog dialog = new OpenRedPacketDialog();
        Bundle args = new Bundle();
        args.putInt("user_envelope_id", userEnvelopeId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_open_red_packet;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void bindData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultText = view.findViewById(R.id.tv_red_packet_result);
        openButton = view.findViewById(R.id.btn_open_red_packet);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApiRequest2<OpenRedPacketEntity>().openRedPacket(getArguments().getInt("user_envelope_id"), new ResultCallback2<OpenRedPacketEntity>() {
                    @Override
                    public void onSuccess(OpenRedPacketEntity response) {
                        // A nonzero ret counts as a refusal: the server's text is shown and the
                        // open button stays visible, so the user can tap again.
                        if (response.getRet() != 0) {
                            resultText.setText(response.getText());
                            return;
                        }
                        openButton.setVisibility(View.GONE);
                        resultText.setText("恭喜获得 " + response.getData().getItem().getUnion_name());
                        // Only the success path posts, and the object posted is the reply's data,
                        // not the whole reply.
                        MyApplication.getBus().post(response.getData());
                    }
                });
            }
        });
    }
}
