/*
 * Copies the id extra into MemberModuleMedalDetails.id on injection; the medal grid's tap handler
 * sends this extra with the medal's pid.
 */
package com.dallaria.modulemember.pages.medal;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Fills the activity's route parameters from its intent extras.
public class MemberModuleMedalDetails$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MemberModuleMedalDetails substitute = (MemberModuleMedalDetails)target;
    // An absent id extra sets the field to null rather than keeping its empty default.
    substitute.id = substitute.getIntent().getStringExtra("id");
  }
  
}
