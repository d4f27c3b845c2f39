/*
 * The session is reset from persisted settings. It is stopped, its stored state and data are
 * reloaded, and it is restarted from position zero.
 */
package unnamed;

final class ResetTask
  extends Task
{
  private Session session;

  ResetTask (Session session) {
    this.session = session;
  }

  public final void run() {
    Settings.reload();
    // The session stops and loses its center button before the stored state is applied.
    this.session.running = false;
    this.session.setCenterButton((Button) null);
    Session.applyStoredState(this.session, Settings.loadState());
    Session.setLoaded(this.session, false);
    this.session.data = Settings.loadData();
    this.session.position = 0;
    Session.start(this.session);
  }
}
