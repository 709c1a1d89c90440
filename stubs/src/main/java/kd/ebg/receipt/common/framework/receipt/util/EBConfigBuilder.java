// Stand-in for the receipt framework's settings builder: fills the @EBConfigMark fields of a
// class from a bank login's settings, which the start puts in.
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();
    private final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public void putSettings(String bankLoginId, Map<String, String> values) {
        settings.put(bankLoginId, Map.copyOf(values));
    }

    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        Map<String, String> values = settings.getOrDefault(bankLoginId, Map.of());
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T config = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark == null) {
                    continue;
                }
                String value = values.getOrDefault(mark.name(), mark.defaultValue());
                if (mark.required() && StringUtils.isEmpty(value)) {
                    throw new ReceiptException("bank login " + bankLoginId + " lacks the setting " + mark.name());
                }
                field.setAccessible(true);
                field.set(config, value);
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new ReceiptException(e);
        }
    }
}
