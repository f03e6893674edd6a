package authflow;

public interface AuthAction {
}
