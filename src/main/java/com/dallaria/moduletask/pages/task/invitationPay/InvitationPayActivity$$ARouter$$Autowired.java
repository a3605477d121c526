/*
 * Fills InvitationPayActivity's taskId and creatorId from the intent's string extras of the same
 * names. The object passed to inject has to be an InvitationPayActivity, or the cast fails with
 * ClassCastException. The activity's requests later read both values.
 */
package com.dallaria.moduletask.pages.task.invitationPay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InvitationPayActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    // Copies the route extras into the activity fields; a missing extra leaves the field null.
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        InvitationPayActivity substitute = (InvitationPayActivity) target;
        substitute.taskId = substitute.getIntent().getStringExtra("taskId");
        substitute.creatorId = substitute.getIntent().getStringExtra("creatorId");
    }
}
