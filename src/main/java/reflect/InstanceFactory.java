package reflect;

public interface InstanceFactory {
    Object construct();
}
