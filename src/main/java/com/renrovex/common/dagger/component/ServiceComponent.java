/*
 * Declares the injection of three background services and lets callers get an InvitationManager;
 * each inject call fills the members the given service has marked for injection.
 */
package com.renrovex.common.dagger.component;

import com.renrovex.feature.sync.SyncContactsService;
import com.renrovex.feature.sync.SyncRetainedMsgsService;
import com.renrovex.feature.telepresence.service.TelepresenceService;
import com.renrovex.temimessaging.invitation.InvitationManager;

public interface ServiceComponent {

    void inject(TelepresenceService telepresenceService);

    void inject(SyncContactsService service);

    void inject(SyncRetainedMsgsService service);

    InvitationManager getInvitationManager();
}
