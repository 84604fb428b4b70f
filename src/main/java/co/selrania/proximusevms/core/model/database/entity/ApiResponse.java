/*
 * Database entity for one status response, holding a nested notification settings object that the
 * ORM does not map. Before an insert or update, onSave copies the four nested flags into flat
 * boolean columns. After a load, loadNotifications copies them back. The constructor creates the
 * nested objects, so both hooks and both setters can dereference them. The setters write both
 * copies at once.
 */
package co.selrania.proximusevms.core.model.database.entity;

import co.selrania.android.orm.annotation.Column;
import co.selrania.android.orm.annotation.Entity;
import co.selrania.android.orm.annotation.PostLoad;
import co.selrania.android.orm.annotation.PrePersist;
import co.selrania.android.orm.annotation.PreUpdate;
import co.selrania.android.orm.annotation.PrimaryKey;
import co.selrania.android.orm.base.BaseEntity;
import co.selrania.proximusevms.core.model.database.repository.ApiResponseRepository;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(repositoryClass = ApiResponseRepository.class)
public class ApiResponse implements BaseEntity, Serializable {

  // region .: MEMBER VARIABLES :.
  @PrimaryKey(generate = true)
  @Column
  public int mId;

  @Column
  public String status;

  @Column
  public String msisdn;

  @Column
  public boolean privacy;

  @Column
  public boolean presence;

  @Column
  public String timeScheduleId;

  @Column
  public boolean timeScheduleActive;

  @Column
  public boolean displayTimeSchedule;

  @Column
  public boolean allowStatusChange;

  @Column
  public boolean allowTimeScheduleChange;

  /**
   * Not annotated as a column, so it reaches the database only through the four flat notification
   * fields below.
   */
  public NotificationSettings notifications;

  public ArrayList<Object> timeSchedules;

  /**
   * transient keeps these copies out of Java serialization, so a serialized object carries the
   * flags only inside notifications.
   */
  @Column
  public transient boolean notificationStatusChangeEnabled;

  @Column
  public transient boolean notificationStatusChangeValue;

  @Column
  public transient boolean notificationBeepEnabled;

  @Column
  public transient boolean notificationBeepValue;
  // endregion

  public ApiResponse() {
    // At this point notifications is still null, so every new object gets two Setting instances
    // with both flags false.
    if (notifications == null) {
      notifications = new NotificationSettings();
      notifications.beep = new Setting();
      notifications.statusChange = new Setting();
    }
  }

  // region .: LIFECYCLE :.

  @PrePersist
  @PreUpdate
  public void onSave() {
    notificationStatusChangeEnabled = notifications.statusChange.enabled;
    notificationStatusChangeValue = notifications.statusChange.value;
    notificationBeepEnabled = notifications.beep.enabled;
    notificationBeepValue = notifications.beep.value;
  }

  @PostLoad
  public void loadNotifications() {
    notifications.statusChange.enabled = notificationStatusChangeEnabled;
    notifications.statusChange.value = notificationStatusChangeValue;
    notifications.beep.enabled = notificationBeepEnabled;
    notifications.beep.value = notificationBeepValue;
  }

  // endregion

  @Override
  public String getId() {
    // Exposes the integer key as text, so an mId of 7 becomes "7".
    return String.valueOf(mId);
  }

  protected class NotificationSettings implements Serializable {
    private Setting beep;
    private Setting statusChange;
  }

  protected class Setting implements Serializable {
    private boolean enabled;
    private boolean value;
  }

  public void setNotificationStatusChangeValue(final boolean value) {
    // Setting both copies keeps them equal even if the object is read before the next onSave.
    this.notificationStatusChangeValue = notifications.statusChange.value = value;
  }

  public void setNotificationBeepValue(final boolean value) {
    this.notificationBeepValue = notifications.beep.value = value;
  }
}
