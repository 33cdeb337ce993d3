/*
 * Declares the injection entry points that fill dependencies into both tutorial fragments.
 */
package com.renrovex.feature.tutorial;

public interface TutorialComponent {

  void inject(TutorialStartFragment fragment);

  void inject(TutorialInsideFragment fragment);
}
