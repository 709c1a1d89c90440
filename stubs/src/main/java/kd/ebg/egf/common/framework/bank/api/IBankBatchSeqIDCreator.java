// Stand-in for the receipt framework's batch sequence ID creator type.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
