/* Part of the NIM UIKit stand-in (the UIKit classes missing from the tree; IM in memory, see
   com.netease.nimlib.sdk.InMemoryIm): the session screen that NimUIKit.startP2PSession / startTeamSession open, in place
   of the UIKit's P2P and team message activities. It shows the session's name, its messages (oldest first, "sender: text")
   and an input field with a send button that sends a text message through MsgService. Must be declared in the manifest. */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.TextRowAdapter;
import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class SessionActivity extends Activity {
    public static final String EXTRA_SESSION_ID = "session_id";
    public static final String EXTRA_SESSION_TYPE = "session_type";

    private String sessionId;
    private SessionTypeEnum sessionType;
    private final TextRowAdapter adapter = new TextRowAdapter();
    private EditText input;

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType.name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The user's name (P2P) or the team's name (Team), falling back to the id. */
    public static String sessionName(String sessionId, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = InMemoryIm.getTeam(sessionId);
            return team == null || team.getName() == null || team.getName().isEmpty() ? sessionId : team.getName();
        }
        return InMemoryIm.displayName(sessionId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        String type = getIntent().getStringExtra(EXTRA_SESSION_TYPE);
        sessionType = type == null ? SessionTypeEnum.P2P : SessionTypeEnum.valueOf(type);
        String name = sessionName(sessionId, sessionType);
        setTitle(name);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(name);
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(this);
        input.setHint("输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        root.addView(bar);
        if (NimUIKit.getLocationProvider() != null) {
            // the UIKit's own location action: the app's LocationProvider picks a place, sent as a message
            Button location = new Button(this);
            location.setText("位置");
            // A picked place is sent as a plain text message holding the address and the
            // coordinates, whereas the UIKit's location action sends a location message.
            location.setOnClickListener(v -> NimUIKit.getLocationProvider().requestLocation(this,
                    (longitude, latitude, address) -> sendText("[位置] " + address + " (" + latitude + ", " + longitude + ")")));
            root.addView(location);
        }
        SessionCustomization customization = NimUIKit.getSessionCustomization(sessionType == SessionTypeEnum.Team);
        if (customization != null) {
            for (BaseAction action : customization.actions) {
                Button button = new Button(this);
                button.setText(action.getTitleId());
                button.setOnClickListener(v -> action.onClick());
                root.addView(button);
            }
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded only here and after a successful send of this screen's own message,
        // so messages that arrive from others show up on the next resume, unlike the UIKit, whose
        // message list updates as messages arrive.
        refresh();
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        sendText(text);
    }

    private void sendText(String text) {
        IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                input.setText("");
                refresh();
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(SessionActivity.this, "发送失败, code=" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(SessionActivity.this, "发送失败");
            }
        });
    }

    private void refresh() {
        List<String> rows = new ArrayList<>();
        for (IMMessage message : InMemoryIm.getMessages(InMemoryIm.getCurrentAccount(), sessionId, sessionType)) {
            rows.add(InMemoryIm.displayName(message.getFromAccount()) + ": " + message.getContent());
        }
        adapter.setRows(rows);
    }
}
