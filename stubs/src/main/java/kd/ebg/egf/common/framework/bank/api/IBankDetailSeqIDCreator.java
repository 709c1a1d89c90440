// Stand-in for the receipt framework's detail sequence ID creator type.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
