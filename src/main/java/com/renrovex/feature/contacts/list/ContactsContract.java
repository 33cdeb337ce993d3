package com.renrovex.feature.contacts.list;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.contacts.model.ContactModel;
import io.reactivex.Observable;
import java.util.List;

public interface ContactsContract {
    /**
     * Defines view elements (including listeners) for a Contacts fragment.
     */
    interface View extends MvpView {

      /**
       * Populates the UX with contact information
       *
       * @param models list of user contacts
       */
      void showContacts(List<ContactModel> models);

      /**
       * Populates the UX with search result information
       *
       * @param models list of user contacts
       */
      void showSearchResults(List<ContactModel> models);

      /**
       * Shows an empty state on the UX if no contacts returned
       */
      void showEmptyState();

      /**
       * Hides an empty state on the UX if any contacts are returned
       */
      void hideEmptyState();

      /**
       * Shows an error state on the UX if results are not fetched successfully
       */
      void showError();

      /**
       * Shows a loading indicator when new data is in the process of being retrieved
       *
       * @param active determines if the loading indicator should be activated or not
       */
      void setLoadingIndicator(final boolean active);

      /**
       * @return an Observable that emits whenever a search query is entered and the return key (or its
       * equivalent) is pressed
       */
      Observable<Boolean> onSearchQuery();

      /**
       * @return an Observable that emits whenever a user performs the gesture for requesting that
       * available content should be refreshed, such as a swipe to refresh interaction
       */
      Observable<Boolean> onRefreshRequested();
    }

    /**
     * Defines events to be handled for a Contacts Presenter
     */
    interface Presenter extends MvpPresenter<View> {

      /**
       * Loads the list of contacts.
       */
      void loadContacts();

      /**
       * Reports whether search mode is currently active for the contact list.
       */
      boolean isSearchActive();
    }
}
