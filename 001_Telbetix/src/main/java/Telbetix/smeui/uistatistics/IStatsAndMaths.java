/*
 * Declares the calculator operations behind the statistics screen in three groups: number-theory
 * helpers, single-value math functions, and statistics over a Colt DoubleArrayList. Each method
 * declares Exception, so the caller can handle any failure in one catch.
 */
package Telbetix.smeui.uistatistics;

import cern.colt.list.DoubleArrayList;
import cern.colt.list.IntArrayList;

public interface IStatsAndMaths {

	// //////////////////////////
	// ANALISI / ALG. MATROSA
	// //////////////////////////
	public abstract IntArrayList getScomposizioneNumeriPrimi(double value)
			throws Exception;

	/**
	 * Answers with an int rather than a boolean; the statistics manager shows an Integer result as
	 * a yes/no cell, with 1 meaning yes.
	 */
	public abstract int isNumeroPrimo(double value) throws Exception;

	public abstract double getFattoriale(double k) throws Exception;

	// //////////////////////////
	// MATEMATICA / ALG. MATROSA
	// //////////////////////////
	public abstract double getBaseDelNumero(double value) throws Exception;

	public abstract double getTettoDelNumero(double value) throws Exception;

	public abstract double getLogaritmoBase10(double value) throws Exception;

	public abstract double getLogaritmoBase2(double value) throws Exception;

	public abstract double getFormulaStirling(double k) throws Exception;

	public abstract double getValoreAssoluto(double value) throws Exception;

	public abstract double getSeno(double value) throws Exception;

	public abstract double getCoseno(double value) throws Exception;

	public abstract double getTangente(double value) throws Exception;

	public abstract double getArcoTangente(double value) throws Exception;

	/**
	 * The implementation keeps the first argument as a double and truncates the second to a long.
	 */
	public abstract double getCoefficienteBinomiale(double valore1,
			double valore2) throws Exception;

	public abstract double getLogaritmo(double base, double value)
			throws Exception;

	public abstract double getPotenza(double value, double value2)
			throws Exception;

	// //////////////////////////
	// STATISTICA / ALG. MATROSA
	// //////////////////////////
	public abstract double getMediaGeometrica(DoubleArrayList data)
			throws Exception;

	public abstract double getMinimo(DoubleArrayList data) throws Exception;

	public abstract double getMassimo(DoubleArrayList data) throws Exception;

	/**
	 * Returns only the count for each distinct value, not the distinct values themselves.
	 */
	public abstract IntArrayList getFrequenza(DoubleArrayList data)
			throws Exception;
}
