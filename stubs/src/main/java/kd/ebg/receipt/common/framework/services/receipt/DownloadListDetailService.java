// Stand-in for the receipt framework's store of a task's download details, which the start saves.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final Map<Long, List<DownloadListDetail>> details = new ConcurrentHashMap<>();

    public void save(long taskId, List<DownloadListDetail> list) {
        details.put(taskId, list);
    }

    public List<DownloadListDetail> selectByRefId(long taskId) {
        return details.getOrDefault(taskId, List.of());
    }
}
