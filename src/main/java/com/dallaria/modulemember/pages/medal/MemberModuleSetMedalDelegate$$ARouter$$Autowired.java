/*
 * Copies the memberId extra into MemberModuleSetMedalDelegate.memberId on injection; the medal
 * page passes its own memberId under this key when opening the screen.
 */
package com.dallaria.modulemember.pages.medal;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Fills the activity's route parameters from its intent extras.
public class MemberModuleSetMedalDelegate$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MemberModuleSetMedalDelegate substitute = (MemberModuleSetMedalDelegate)target;
    // With no memberId extra the field becomes null, replacing the empty default.
    substitute.memberId = substitute.getIntent().getStringExtra("memberId");
  }
  
}
