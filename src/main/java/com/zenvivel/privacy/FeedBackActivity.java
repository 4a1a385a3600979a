/*
 * Reads the trimmed feedback text on submit. Blank input shows a toast and keeps the screen open.
 * Any other text is sent as an analytics event whose map has a single content entry; a thanks
 * toast follows and the screen finishes.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvivel.procommon.R;
import com.zenvivel.umlibrary.UMPostUtils;

import java.util.Collections;

/**
 * Feedback: the user writes a message and sends it; an empty message is refused.
 */
public class FeedBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText content = findViewById(R.id.feedback_content);
        findViewById(R.id.ido_user_project_back).setOnClickListener(v -> finish());
        findViewById(R.id.feedback_submit).setOnClickListener(v -> {
            // Trimming first means a message of only spaces counts as empty.
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            UMPostUtils.INSTANCE.onEventMap(getApplicationContext(), "feedback_submit", Collections.singletonMap("content", text));
            Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
