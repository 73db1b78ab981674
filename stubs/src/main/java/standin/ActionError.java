// Stand-in game: a console action that cannot be done; printed as [error] and nothing changes.
package standin;

public class ActionError extends RuntimeException {
    public ActionError(String why) {
        super(why);
    }
}
