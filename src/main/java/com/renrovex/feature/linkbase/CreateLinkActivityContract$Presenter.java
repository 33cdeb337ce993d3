package com.renrovex.feature.linkbase;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.renrovex.data.telepresence.model.CreateLinkBaseModel;

/**
 * Defines events to be handled for creating a link based meeting
 */
public interface CreateLinkActivityContract$Presenter extends MvpPresenter<CreateLinkActivityContract$View> {

  void onCreateLinkClick();

  /**
   * Receives the model produced once a link base has been created.
   */
  void onLinkBaseCreated(CreateLinkBaseModel createLinkBaseModel);

  String getLinkUrl();

  /**
   * Stores the name later returned by getUserName.
   */
  void setUserName(String s);

  String getUserName();
}
