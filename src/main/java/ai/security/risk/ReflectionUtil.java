/*
 * Wraps Java reflection for creating objects, reading and writing fields and calling methods,
 * including private ones, which are opened with setAccessible. Many helpers catch every exception
 * and return null or false, so a missing member looks the same to callers as a member whose value
 * is null; invokeStaticMethod instead lets reflection exceptions propagate. Method lookups build
 * parameter types from the runtime classes of the arguments and map the eight wrapper types to
 * their primitives, while constructor lookups keep the wrapper types. Lookups see only members
 * declared on one class, except the superclass walk of findDeclaredMethod used by invokeMethod.
 */
package ai.security.risk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

import ai.security.codec.StringDecoder;

public class ReflectionUtil {
    /**
     * Stays false, so the guarded printStackTrace calls never run and caught failures leave no
     * trace.
     */
    public static final boolean DEBUG = false;
    /**
     * Encoded message texts for the exceptions thrown below, each picked by a computed selector.
     */
    private static final String encodedMessages = "5Y+C5pWw5Liq5pWw5LiN5Yy56YWN~RXJyb3IgbWV0aG9kICE=~5Lik5Liq5Y+C5pWw5pWw57uE5b+F6aG75ZCM5pe25Li6bnVsbOaIluWQjOaXtuS4jeS4um51bGw=~";

    /**
     * 通过无参构造函数反射创建对象
     * @param clz 对象的Class类型
     * @param <T> 这个类型必须是clz的基类或clz或clz的子类
     * @return  类型为clz的实例对象
     */
    public static <T> T createInstance(Class<? extends T> clz){
        // No varargs are passed, so the empty type list selects the no-argument constructor, which
        // may be private because createInstanceWithArgs opens it.
        return createInstanceVarargs(clz);
    }


    /**
     * 反射获取clz中的静态成员对象
     *
     * @param clz       类的class
     * @param fieldName 字段的名字
     * @return 这个字段的实例对象
     */
    public static Object getStaticField(Class<?> clz, String fieldName) {
        if (clz != null) {
            try {
                // Only fields declared directly in clz are found, and any failure, such as a
                // missing field, falls through to null.
                Field field = clz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(null);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 使用带参构造函数反射创建对象
     * @param clz clz 对象的Class类型
     * @param parameterTypes  参数类型列表
     * @param args 参数实例对象列表
     * @param <T> 这个类型必须是clz的基类或clz或clz的子类
     * @return  创建的对象
     */
    public static <T> T createInstanceWithArgs(Class<? extends T> clz,Class<?>[] parameterTypes,Object[] args){
        try{
            if(parameterTypes == null || args == null ){
                if(parameterTypes != null || args != null){
                    // Exactly one null array is rejected, but the exception is caught below, so
                    // the caller only sees null.
                    throw new IllegalArgumentException(StringDecoder.decode(encodedMessages, "ai/security/risk/F".length() ^ 0x20).toString());
                }else{
                    // With both arrays null, Class.newInstance is used, which needs an accessible
                    // no-argument constructor, unlike the setAccessible path below.
                    return clz.newInstance();
                }
            }else if(parameterTypes .length != args.length){
                throw new IllegalArgumentException(StringDecoder.decode(encodedMessages, "ai/security/risk/F".length() ^ 0x12).toString());
            }
            // getDeclaredConstructor needs an exact match of parameter types and looks only at
            // clz, not its superclasses.
            Constructor constructor = clz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            Object newInstance = constructor.newInstance(args);
            return clz.cast(newInstance);

        }catch (Exception e){
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 使用含参构造函数反射创建对象
     * @param clz clz 对象的Class类型
     * @param args 实例对象列表
     * @param <T> 这个类型必须是clz的基类或clz或clz的子类
     * @return  创建的对象
     */
    public static <T> T createInstanceVarargs(Class<? extends T> clz,Object ... args){
        // Types come from the runtime classes, so a null argument throws NullPointerException
        // here, outside any catch. An Integer argument matches only a constructor declared with
        // Integer, not int.
        Class<?>[] parameterTypes = new  Class<?>[args.length];
        for(int i=0 ;i < args.length ; i++){
            parameterTypes[i] = args[i].getClass();
        }
        T o = createInstanceWithArgs(clz,parameterTypes,args);
        return o;
    }

    /**
     * 通过反射获取对象中指定字段的值
     *
     * @param o         目标对象
     * @param clz       声明该字段的类，为null时使用o的类
     * @param fieldName 字段的名字
     * @return 字段的值，失败时返回null
     */
    public static Object getFieldFrom(Object o, Class clz,String fieldName) {
        Object obj = null;
        try {
            if (clz == null){
                // With both clz and o null this throws NullPointerException, which is caught below
                // and gives null.
                clz = o.getClass();
            }
            // Only fields declared directly in clz are seen; to reach an inherited field, pass the
            // superclass that declares it.
            Field f = clz.getDeclaredField(fieldName);
            f.setAccessible(true);

            obj = f.get(o);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return obj;
    }


    public static Object getField(Object o, String fieldName) {
        if (o == null) {
            return null;
        }else{
            // Passing o's own class means fields declared only in a superclass are not found
            // through this method.
            return getFieldFrom(o,o.getClass(),fieldName);
        }
    }

    public static Object invokeMethodWithLoader(Object o,String methodName, ClassLoader loader,Object[] args) {
        if (o == null) {
            return null;
        } else {
            try {
                Class objClazz = o.getClass();
                Class[] parameterTypes = null;
                if (args != null) {
                    parameterTypes = new Class[args.length];
                    for (int i = 0; i < args.length; i++) {
                        // A null argument leaves its type slot null.
                        if (args[i] == null) {
                            continue;
                        }

                        // Wrappers map to primitives, so an Integer 5 looks for an int parameter;
                        // a method declared with Integer is then not found and the call returns
                        // null.
                        if (args[i].getClass().equals(Integer.class)) {
                            parameterTypes[i] = int.class;
                        } else if (args[i].getClass().equals(Float.class)) {
                            parameterTypes[i] = float.class;
                        } else if (args[i].getClass().equals(Double.class)) {
                            parameterTypes[i] = double.class;
                        } else if (args[i].getClass().equals(Boolean.class)) {
                            parameterTypes[i] = boolean.class;
                        } else if (args[i].getClass().equals(Character.class)) {
                            parameterTypes[i] = char.class;
                        } else if (args[i].getClass().equals(Byte.class)) {
                            parameterTypes[i] = byte.class;
                        } else if (args[i].getClass().equals(Short.class)) {
                            parameterTypes[i] = short.class;
                        } else if (args[i].getClass().equals(Long.class)) {
                            parameterTypes[i] = long.class;
                        } else {
                            parameterTypes[i] = args[i].getClass();
                        }
                    }
                }
                // Only methods declared on the object's own class are searched, unlike
                // invokeMethod, which also climbs superclasses.
                Method m = objClazz.getDeclaredMethod(methodName,parameterTypes);
                m.setAccessible(true);  //取消Java的权限控制检查
                // A void method also returns null here, the same value a failure gives.
                return m.invoke(o,args);

            } catch (Exception e) {
            }
            return null;
        }
    }

    public static Object invokeMethod(Object o,String methodName, Object... args) {
        Method m = null;
        Class[] parameterTypes = null;
        // A varargs call with no extra arguments arrives as an empty array, giving an empty type
        // list.
        if (args != null) {
            parameterTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    continue;
                }

                if (args[i].getClass().equals(Integer.class)) {
                    parameterTypes[i] = int.class;
                } else if (args[i].getClass().equals(Float.class)) {
                    parameterTypes[i] = float.class;
                } else if (args[i].getClass().equals(Double.class)) {
                    parameterTypes[i] = double.class;
                } else if (args[i].getClass().equals(Boolean.class)) {
                    parameterTypes[i] = boolean.class;
                } else if (args[i].getClass().equals(Character.class)) {
                    parameterTypes[i] = char.class;
                } else if (args[i].getClass().equals(Byte.class)) {
                    parameterTypes[i] = byte.class;
                } else if (args[i].getClass().equals(Short.class)) {
                    parameterTypes[i] = short.class;
                } else if (args[i].getClass().equals(Long.class)) {
                    parameterTypes[i] = long.class;
                } else {
                    parameterTypes[i] = args[i].getClass();
                }
            }
        }

        try {
            // findMethod searches o's class and then each superclass and opens the match; a null o
            // throws NullPointerException, which is caught below.
            m = findMethod(o,methodName,parameterTypes);
            return m.invoke(o, args);

        } catch (IllegalAccessException  | InvocationTargetException | NoSuchMethodException  e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Object getStaticFieldByName(String className,String fieldName){

        try{
            // The class is loaded through ReflectionUtil's own class loader, and an unknown class
            // name yields null.
            Class<?> targetClazz = ReflectionUtil.class.getClassLoader().loadClass(className);
            Object value = getStaticField(targetClazz,fieldName);
            return value;

        }catch (Exception e){
            if (DEBUG) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public static Object invokeStaticMethod(String className,String methodName, Object [] args)throws NoSuchMethodException,IllegalAccessException,InvocationTargetException,ClassNotFoundException{
        // Unlike the other helpers, lookup and invocation failures reach the caller as checked
        // exceptions.
        Class<?> targetClazz = Class.forName(className);
        Method m = null;
        Class[] parameterTypes = null;
        if (args != null) {
            parameterTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    continue;
                }

                if (args[i].getClass().equals(Integer.class)) {
                    parameterTypes[i] = int.class;
                } else if (args[i].getClass().equals(Float.class)) {
                    parameterTypes[i] = float.class;
                } else if (args[i].getClass().equals(Double.class)) {
                    parameterTypes[i] = double.class;
                } else if (args[i].getClass().equals(Boolean.class)) {
                    parameterTypes[i] = boolean.class;
                } else if (args[i].getClass().equals(Character.class)) {
                    parameterTypes[i] = char.class;
                } else if (args[i].getClass().equals(Byte.class)) {
                    parameterTypes[i] = byte.class;
                } else if (args[i].getClass().equals(Short.class)) {
                    parameterTypes[i] = short.class;
                } else if (args[i].getClass().equals(Long.class)) {
                    parameterTypes[i] = long.class;
                } else {
                    parameterTypes[i] = args[i].getClass();
                }
            }
        }
        m = targetClazz.getDeclaredMethod(methodName,parameterTypes);
        m.setAccessible(true);
        // Method.invoke ignores the receiver argument for static methods, so passing the Class
        // object here has no effect on the call.
        return m.invoke(targetClazz, args);
    }

    /**
     * Looks up a declared method in clazz or, failing that, in its superclasses.
     */
    public static Method findDeclaredMethod(Class clazz, String methodName, Class[] parameterTypes)
            throws NoSuchMethodException {
        if (clazz == null) {
            // Reached once the walk goes past Object, whose superclass is null, so a name absent
            // from the whole chain ends here. Interfaces are never searched.
            throw new NoSuchMethodException(StringDecoder.decode(encodedMessages, "ai/security/risk/F".length() ^ 0xf).toString());
        }

        try {
            return clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            // The first class in the chain that declares a matching signature wins, so a subclass
            // override hides the superclass's method.
            return findDeclaredMethod(clazz.getSuperclass(), methodName, parameterTypes);
        }
    }

    /**
     * Finds the method in the class hierarchy of o and makes it accessible.
     */
    public static Method findMethod(Object o, String methodName, Class[] parameterTypes)
            throws NoSuchMethodException {
        Method method = findDeclaredMethod(o.getClass(), methodName, parameterTypes);
        // Opened so that private and protected methods can be invoked.
        method.setAccessible(true);
        return method;
    }

    public static boolean setFieldFrom(Object o, Class clz, String fieldName, Object value) {
        try {
            if (clz == null){
                clz = o.getClass();
            }
            Field f = clz.getDeclaredField(fieldName);
            f.setAccessible(true);
                // A value of the wrong type or a static final field makes set throw, which turns
                // into a false return.
                f.set(o,value);
            return true;
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static boolean setField(Object o, String fieldName,Object value) {
        if (o == null){
            return false;
        }else{
            return setFieldFrom(o,o.getClass(),fieldName,value);
        }
    }

    /**
     * 获取clz实现的第一个接口的第一个泛型参数类型
     */
    public static Class getInterfaceTypeArgument(Class<?> clz){

        // Throws ArrayIndexOutOfBoundsException when clz implements no interface directly, and
        // ClassCastException when the first one is not parameterized; interfaces inherited from
        // superclasses do not count.
        ParameterizedType parameterizedInterface = (ParameterizedType)clz.getGenericInterfaces()[0];
        // For class Foo implements Handler<User> this returns User.class; a type variable or
        // wildcard argument fails the Class cast.
        Class entityClass =(Class)parameterizedInterface.getActualTypeArguments()[0];
        return entityClass;
    }
}
