/*
 * Task callback that hands its captured event list to StatReporter.handleEvents once the task
 * finishes.
 */
package com.tencent.android.tpush.stat;

import java.util.List;

final class StatReporter$13 implements TaskCallback
{
  final List list;
  
  StatReporter$13(List list)
  {
    this.list = list;
  }
  
  @Override
  public void onStart() {}
  
  @Override
  public void onFinish()
  {
    StatReporter.handleEvents(list);
  }
}
