package com.renrovex.feature.tutorial;

/**
 * Injection entry points for the two tutorial fragments.
 */
public interface TutorialComponent {

  void injectStartFragment(TutorialStartFragment fragment);

  void injectInsideFragment(TutorialInsideFragment fragment);
}
