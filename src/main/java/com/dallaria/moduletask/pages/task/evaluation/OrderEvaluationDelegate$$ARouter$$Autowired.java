/*
 * Fills OrderEvaluationDelegate's orderId, title and type from the string extras of its intent,
 * each under the key of the same name. The object given to inject has to be an
 * OrderEvaluationDelegate, otherwise the cast throws ClassCastException before any field is set.
 */
package com.dallaria.moduletask.pages.task.evaluation;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderEvaluationDelegate$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    // Copies the route extras into the activity fields; a missing extra leaves the field null.
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OrderEvaluationDelegate substitute = (OrderEvaluationDelegate) target;
        substitute.orderId = substitute.getIntent().getStringExtra("orderId");
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.type = substitute.getIntent().getStringExtra("type");
    }
}
