/*
 * Remaps selected episode numbers to other numbers and returns every other input unchanged. Each
 * listed number maps to a number within the same hundred, and the listed values form closed
 * cycles, so no two inputs share an output.
 */
package com.rallelor.southpark.episode;

public final class EpisodeMapper {

	private EpisodeMapper() {}

	public static int mapCorrectEpisodeNum(int episodeNum) {
		// For example, 108 → 109, 109 → 110 and 110 → 108 form a three-cycle, 304 and 305 swap,
		// and 405 through 414 shift up by one with 414 wrapping back to 405. A value such as 201
		// matches no case and passes through unchanged.
		switch (episodeNum) {
			case 108:
				episodeNum = 109;
				break;
			case 109:
				episodeNum = 110;
				break;
			case 110:
				episodeNum = 108;
				break;
			case 304:
				episodeNum = 305;
				break;
			case 305:
				episodeNum = 304;
				break;
			case 310:
				episodeNum = 312;
				break;
			case 311:
				episodeNum = 310;
				break;
			case 312:
				episodeNum = 313;
				break;
			case 313:
				episodeNum = 311;
				break;
			case 401:
				episodeNum = 402;
				break;
			case 402:
				episodeNum = 401;
				break;
			case 403:
				episodeNum = 404;
				break;
			case 404:
				episodeNum = 403;
				break;
			case 405:
				episodeNum = 406;
				break;
			case 406:
				episodeNum = 407;
				break;
			case 407:
				episodeNum = 408;
				break;
			case 408:
				episodeNum = 409;
				break;
			case 409:
				episodeNum = 410;
				break;
			case 410:
				episodeNum = 411;
				break;
			case 411:
				episodeNum = 412;
				break;
			case 412:
				episodeNum = 413;
				break;
			case 413:
				episodeNum = 414;
				break;
			case 414:
				episodeNum = 405;
				break;
			case 501:
				episodeNum = 502;
				break;
			case 502:
				episodeNum = 503;
				break;
			case 503:
				episodeNum = 504;
				break;
			case 504:
				episodeNum = 501;
				break;
			case 601:
				episodeNum = 602;
				break;
			case 602:
				episodeNum = 603;
				break;
			case 603:
				episodeNum = 601;
				break;
			case 604:
				episodeNum = 605;
				break;
			case 605:
				episodeNum = 604;
				break;
			case 701:
				episodeNum = 704;
				break;
			case 704:
				episodeNum = 701;
				break;
			case 801:
				episodeNum = 801;
				break;
			case 802:
				episodeNum = 803;
				break;
			case 803:
				episodeNum = 804;
				break;
			case 804:
				episodeNum = 805;
				break;
			case 805:
				episodeNum = 802;
				break;
			case 806:
				episodeNum = 807;
				break;
			case 807:
				episodeNum = 806;
				break;
		}

		return episodeNum;
	}

}
